package com.selsatec.seller.other;

/**
 * Empty TextWatcher; users override only the callbacks they need.
 */
public class SimpleTextWatcher extends com.selsatec.seller.sdk.ui.utils.SimpleTextWatcher {
}
