/*
 * Room converters that store a DataType as its int value and read it back, mapping unknown ints
 * and null enums to DataType.ORIGIN so neither direction ever yields null.
 */
package com.bytedance.sync.persistence.b;

import androidx.room.TypeConverter;

import com.bytedance.sync.model.DataType;

public class DataTypeConverter {

    @TypeConverter
    public static DataType toDataType(int value) {

        DataType dataType = DataType.fromValue(value);
        if (dataType == null) {
            return DataType.ORIGIN;
        }
        return dataType;
    }

    @TypeConverter
    public static int fromDataType(DataType dataType) {
        if (dataType == null) {
            return DataType.ORIGIN.getValue();
        }
        return dataType.getValue();
    }

}
