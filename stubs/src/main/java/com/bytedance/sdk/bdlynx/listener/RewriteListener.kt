// Stand-in for the BDLynx SDK's rewrite listener (com.bytedance.sdk.bdlynx.listener.RewriteListener): what a resource rewriter or a template load is told; the code here calls none of its members.
package com.bytedance.sdk.bdlynx.listener

interface RewriteListener
