package com.calrerix.custom;

import android.util.Patterns;

/**
 * Each known check trims the value first. MOBILE needs exactly ten digits, so "98765 43210" fails.
 * Any other type code returns false. A null value throws for the three known codes.
 */
public class Validation {

    public static final int EMAIL = 1;
    public static final int MOBILE = 2;
    public static final int BLANK_CHECK = 3;

    public static boolean isValid(int type, String value) {
        switch (type) {
            case EMAIL:
                return Patterns.EMAIL_ADDRESS.matcher(value.trim()).matches();
            case MOBILE:
                return value.trim().matches("[0-9]{10}");
            case BLANK_CHECK:
                return value.trim().length() > 0;
        }
        return false;
    }
}
