/*
 * Feed cell type that adds no fields to AbsFeedCell.
 */
package com.evsaria.android.mi.feed.repo.bean.cell

class RecommendEndFlagCell : AbsFeedCell()
