// Stand-in for the Lynx engine's template renderer (com.lynx.tasm.LynxTemplateRender): the renderer
// object a LynxView holds. The engine is not rebuilt, so a LynxView holds none and this type is only
// named by code that looks for it.
package com.lynx.tasm;

public class LynxTemplateRender {
}
