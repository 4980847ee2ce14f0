// Stand-in for the maker's engine SDK (engine_common): listener the engine answers through.
package com.braletor.engine_common.listener;

import java.util.Map;

public interface IAdListener {
    void loadSuccess(Map<Object, Object> map);
    void loadFail(Map<Object, Object> map);
    void showSuccess(Map<Object, Object> map);
    void showFail(Map<Object, Object> map);
    void adClosed(Map<Object, Object> map);
    void adClicked(Map<Object, Object> map);
    void showComplete(Map<Object, Object> map);
}
