/*
 * Listed among AppDatabase's type converters; it declares no conversion methods.
 */
package com.bytedance.sync.persistence.b;

public class ProtocolConverter {
}
