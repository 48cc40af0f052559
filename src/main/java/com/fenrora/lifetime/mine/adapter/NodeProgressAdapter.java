/*
 * Declares access to a list of LogisticsData entries and their count.
 */
package com.fenrora.lifetime.mine.adapter;

import com.fenrora.lifetime.mine.bean.LogisticsData;

import java.util.List;

public interface NodeProgressAdapter {

    List<LogisticsData> getData();

    int getCount();

}
