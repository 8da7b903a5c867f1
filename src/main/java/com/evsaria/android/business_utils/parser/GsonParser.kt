package com.evsaria.android.business_utils.parser

/** Same as ModelParser: the data object read into the class with Gson. */
class GsonParser<T>(clazz: Class<T>) : ModelParser<T>(clazz)
