package com.evsaria.superb.m_feedui_common.docker.footer

/** The footer row's data, imported by the feed page from this package. */
typealias FooterCellData = com.evsaria.superb.m_feedui_common.docker.FooterDocker.FooterCellData
