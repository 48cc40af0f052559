package com.fenrora.lifetime.commonutils.bean;

import java.io.Serializable;

/**
 * Answer to a request for an SMS verification code; callers only need that it arrived.
 */
public class VerifyCodeBean implements Serializable {
}
