// Stand-in for the maker's engine SDK (engine_common): listener the engine answers through.
package com.braletor.engine_common.listener;

public interface IShareListener {
}
