// Stand-in for the image pipeline's (com.facebook.drawee.generic) hierarchy variant that AsyncImageView takes: a
// GenericDraweeHierarchy built from a builder.
package com.facebook.drawee.generic;

public class TTGenericDraweeHierarchy extends GenericDraweeHierarchy {
    public TTGenericDraweeHierarchy(GenericDraweeHierarchyBuilder builder) {
        super(builder);
    }
}
