/*
 * Decides from an Update whether it counts as an update; any check failure is thrown.
 */
package com.fenrora.lifetime.commonutils.versionupate.base;

import com.fenrora.lifetime.commonutils.versionupate.model.Update;

/**
 * 检查更新策略
 */

public interface UpdateChecker  {
    boolean check(Update update) throws Exception;
}
