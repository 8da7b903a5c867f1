package com.evsaria.android.i_accuse.data

/** What the report module is initialised with (IAccuseService.initAccuseData). */
class AccuseData
