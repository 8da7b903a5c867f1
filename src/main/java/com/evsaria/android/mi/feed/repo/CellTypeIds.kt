package com.evsaria.android.mi.feed.repo

// Fixed numeric cell type ids.
object CellTypeIds {

    /**
     * Public ids are plain val, so Java reaches them through getters and cannot use them in
     * annotations or switch cases. Private ones are const and inlined at compile time.
     */
    val typeZero = 0
    val typeOne = 1
    val typeTwo = 2

    private const val typeSeventeen = 17
    val typeFour = 4
    /**
     * Ids must stay distinct. Two names sharing a value could not be told apart when matching a
     * cell's type.
     */
    val typeTenThousandThree = 10003
    val typeTen = 10
    val typeEleven = 11
    private const val typeSixteen = 16

    val typeThirteen = 13
    val typeFifteen = 15

    private const val typeTwentyTwo = 22
    val typeTwentyFive  = 25

    private const val typeTwentySeven = 27
    private const val typeTwentyEight = 28

    private const val typeFortyEight = 48

    private const val typeFifty = 50

    private const val typeOneHundredEight = 108

    private const val typeOneHundredNine = 109

    private const val typeOneHundredTen = 110

    private const val typeOneHundredThirteen = 113

    val typeFiftyTwo = 52

    val typeFiftyThree = 53

    val typeFiftyFour = 54

    val typeFiftyFive = 55

    val typeFiftySix = 56

    val typeFiftySeven = 57

    val typeSixty = 60

    private const val typeSixtyOne = 61

    private const val typeSixtyTwo = 62

    val typeFourHundredFive = 405
    val typeNineThousandNineNineNine = 9999


    val typeTenThousandFour = 10004
    val typeTenThousandFive = 10005

    /** The channel list type whose list id carries a sub-channel type ("feed_<type>_<sub>"). */
    @JvmStatic
    fun subChannelListType(): Int = typeSixtyTwo

    /** The channel list type that gets the developer panel's local-test ad parameters. */
    @JvmStatic
    fun localTestAdListType(): Int = typeSeventeen

    /** The history channel of a cell seen outside any feed channel (an item page): as ListIdUtil.getTargetChannelForHistory maps such lists, "0". */
    @JvmStatic
    fun getItemChannel(): Int = typeZero
}
