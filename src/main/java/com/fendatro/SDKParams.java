/*
 * Wraps a meta-data Bundle as channel parameters, with null replaced by an empty Bundle.
 */
package com.fendatro;

import android.os.Bundle;

/**
 * 渠道参数，取自应用的meta-data
 */
public class SDKParams {
    private Bundle params;

    public SDKParams(Bundle params) {
        this.params = params == null ? new Bundle() : params;
    }

    /**
     * Parses the value's string form. A missing or non-numeric value gives 0; for example "67"
     * gives 67 and "abc" gives 0.
     */
    public int getInt(String key) {
        Object value = params.get(key);
        try {
            return value == null ? 0 : Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
