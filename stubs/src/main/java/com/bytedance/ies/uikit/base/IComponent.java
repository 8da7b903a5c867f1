// Stand-in for the ies UI kit's IComponent (com.bytedance.ies.uikit.base): the mark of a UI component
// (a fragment or activity of the kit). Nothing in the app calls a member through it.
package com.bytedance.ies.uikit.base;

public interface IComponent {
}
