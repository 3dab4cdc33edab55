package com.mitemex.meiyin.model;

/**
 * Base of the request-condition objects sent to the server as JSON.
 */
public class BaseConditionVo {
}
