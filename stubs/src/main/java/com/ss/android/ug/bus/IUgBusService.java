// Stand-in for the UG bus SDK (com.ss.android.ug.bus): the marker type of services on the bus.
package com.ss.android.ug.bus;

public interface IUgBusService {
}
