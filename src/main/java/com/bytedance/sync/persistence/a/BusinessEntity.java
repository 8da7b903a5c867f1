/*
 * Room entity mapped to the t_business table; it declares no columns.
 */
package com.bytedance.sync.persistence.a;

import androidx.room.Entity;

@Entity(tableName = "t_business")
public class BusinessEntity {
}
