package com.evsaria.android.business_utils.parser

/** Same as ModelParser: the data object read into the class. */
class ClassModelParser<T>(clazz: Class<T>) : ModelParser<T>(clazz)
