package com.evsaria.android.i_illegalword

//非法词
class IllegalWordConstants
