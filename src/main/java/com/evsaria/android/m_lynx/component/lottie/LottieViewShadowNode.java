/*
 * Gives a Lynx layout node a fixed square size taken from the size prop. The constructor registers
 * the node itself as its measure function. setSize stores the value and marks the node dirty so
 * layout calls measure again. Measure converts the stored size with UIUtils.dip2Px and uses it for
 * both width and height.
 */
package com.evsaria.android.m_lynx.component.lottie;

import com.bytedance.common.utility.UIUtils;
import com.lynx.tasm.behavior.LynxProp;
import com.lynx.tasm.behavior.shadow.LayoutNode;
import com.lynx.tasm.behavior.shadow.MeasureMode;
import com.lynx.tasm.behavior.shadow.ShadowNode;
import com.lynx.tasm.behavior.shadow.h;
import com.lynx.tasm.behavior.shadow.i;

/**
 * 一般的Component都需要有ShadowNode的概念，ShadowNode作为Component的Css Layout
 * Node的拓展，可以干预Css Layout的更多标准，例如内容的measure方式，本例就是把
 * view最终的宽高固定到size属性上。
 *
 * 关于measure的知识补充：
 * 测量无非就是xxxSpec的widthMeasureSpec属性和heightMeasureSpec属性，前面的类型是
 * 父VIew对子View的限制，第二个参数是这个限制的具体值
 * 1. UNSPECIFIED 父VIew没有限制，这个在布局的代码里比较少见
 * 2. EXACTLY 父VIew设定了一个精确值，其实就是强制要求这么大，子View也就没有可选择的地方，
 * 例如[match_parent|设定dp值]
 * 3. AT_MOST 有一个最大值，子View可以在这个最大值限定的范围内选择最合适的宽度（高度），
 * 例如wrap_content
 */
public class LottieViewShadowNode extends ShadowNode implements h {

    private int size = 0; // 默认为0，如果模板里没有设置size，这里就看不见

    // 在构造函数里设置measure函数
    public LottieViewShadowNode() {
        initMeasure();
    }

    private void initMeasure() {
        setMeasureFunc(this);
    }

    // size属性的名字要和JS层保持一致
    @LynxProp(name = "size")
    public void setSize(int size) {
        this.size = size;
        markDirty(); // 告诉lynx层，属性更新后让它重新measure
    }

    // 宽高都固定为size对应的像素值
    @Override
    public long a(LayoutNode node, float width, MeasureMode widthMode, float height, MeasureMode heightMode) {
        // Width, height and both modes are ignored, so the node is size by size whatever the
        // parent allows; with no size prop it stays 0 and the node measures as zero.
        float size = UIUtils.dip2Px(getContext(), this.size);
        return i.a(size, size);
    }
}
