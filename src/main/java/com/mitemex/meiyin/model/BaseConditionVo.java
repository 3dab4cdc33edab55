package com.mitemex.meiyin.model;

/**
 * Base of the request-condition objects sent to the server as JSON. It adds no field, so the JSON
 * holds only the subclass's own properties.
 */
public class BaseConditionVo {
}
