/*
 * Turns the raw HTTP response text into an Update; parse failures surface as thrown exceptions.
 */
package com.fenrora.lifetime.commonutils.versionupate.base;

import com.fenrora.lifetime.commonutils.versionupate.model.Update;

/**
 * 数据源解析
 */
public interface UpdateParser {


    Update parse(String httpResponse) throws Exception;
}
