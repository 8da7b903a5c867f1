package com.bytedance.awemeopen.infra.base.net

/** AoNetFacade's default access-token supplier: no host token until the host provides one. */
class UserAgentLambda : () -> String {
    override fun invoke(): String = ""
}

/** AoNetFacade's default open-id supplier: no open id until the host provides one. */
class FallbackLambda : () -> String {
    override fun invoke(): String = ""
}
