/*
 * Serializable holder for three public int values that describe a user's level.
 */
package com.fenrora.lifetime.commonutils.bean;

import java.io.Serializable;

public class UserLevel implements Serializable {

    public int userLevel;
    public int restoreExperience;
    public int restoreScore;

}
