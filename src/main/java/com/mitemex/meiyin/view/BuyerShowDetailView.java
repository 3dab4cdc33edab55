/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.mitemex.meiyin.view;

public interface BuyerShowDetailView {
}
