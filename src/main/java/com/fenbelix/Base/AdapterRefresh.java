/*
 * Declares one callback that receives a list position together with a task id.
 */
package com.fenbelix.Base;

public interface AdapterRefresh {
    void onRefreshAdapter(int position, int taskid);
}
