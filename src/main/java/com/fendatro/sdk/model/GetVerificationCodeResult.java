/*
 * Adds no fields: only ret and msg matter for this response.
 */
package com.fendatro.sdk.model;

public class GetVerificationCodeResult extends BaseData {
}
