/*
 * Keeps one process-wide registry of Lynx component behaviors, each keyed by tag name and
 * supplying the UI and/or shadow-node factories for that tag, together with the video and
 * embedded-web service creators and a static factory for Fresco-backed image views. Callers reach
 * it through getInstance, whose first call runs the constructor and so fills the registry with the
 * default components exactly once. Canvas support is optional: it is registered only when
 * ServiceLocator yields an ILynxCanvasComponentFactory, and getIsLoadCanvasClass reports whether
 * that happened. Both service creators stay null until their setters are called.
 */
package com.ss.android.ad.lynx;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.android.ad.rewarded.service.ServiceLocator;
import com.bytedance.ies.xelement.LynxAudio;
import com.bytedance.ies.xelement.banner.LynxSwiperItemView;
import com.bytedance.ies.xelement.banner.LynxSwiperView;
import com.bytedance.ies.xelement.bytedlottie.LynxBytedLottieView;
import com.bytedance.ies.xelement.live.LynxLiveView;
import com.bytedance.ies.xelement.overlay.LynxOverlayViewProxy;
import com.bytedance.ies.xelement.text.inlineimage.LynxInlineImageShadowNode;
import com.bytedance.ies.xelement.text.inlinetext.LynxInlineTextShadowNode;
import com.bytedance.ies.xelement.text.inlinetruncation.LynxInlineTruncationShadowNode;
import com.bytedance.ies.xelement.text.text.LynxTextShadowNode;
import com.bytedance.ies.xelement.text.text.LynxTextUI;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.lynx.tasm.behavior.Behavior;
import com.lynx.tasm.behavior.LynxContext;
import com.lynx.tasm.behavior.shadow.ShadowNode;
import com.lynx.tasm.behavior.ui.LynxFlattenUI;
import com.lynx.tasm.behavior.ui.LynxUI;
import com.lynx.tasm.ui.image.FlattenUIImage;
import com.lynx.tasm.ui.image.UIFilterImage;
import com.lynx.tasm.ui.image.UIImage;
import com.ss.android.ad.lynx.api.ILynxEmbeddedInitServiceCreator;
import com.ss.android.ad.lynx.api.ILynxVideoInitServiceCreator;
import com.ss.android.ad.lynx.components.ILynxCanvasComponentFactory;
import com.ss.android.ad.lynx.components.LynxComponentRegistry;
import com.ss.android.ad.lynx.components.embeddedweb.LynxEmbeddedWebComponent;
import com.ss.android.ad.lynx.components.image.ILynxImageView;
import com.ss.android.ad.lynx.components.image.ILynxImageViewFactory;
import com.ss.android.ad.lynx.components.image.LynxFrescoImageView;
import com.ss.android.ad.lynx.components.text.LynxEmojiAdapter;
import com.ss.android.ad.lynx.components.video.LynxVideoViewComponent;

public final class AdLynxGlobal {

    /**
     * Becomes true only inside registerDefaultComponents when a canvas factory is found; since
     * that runs from the constructor, the value is settled by the time any caller holds the
     * instance.
     */
    private boolean mIsLoadCanvasClass = false;
    private static final String TAG = "LynxGlobal";
    /**
     * volatile is what makes the double-checked locking in getInstance sound, so another thread
     * cannot observe a reference to a partly constructed instance.
     */
    private static volatile AdLynxGlobal sInstance;
    /**
     * Starts null; getLynxVideoInitServiceCreator returns null until
     * setLynxVideoInitServiceCreator has been called.
     */
    private ILynxVideoInitServiceCreator mLynxVideoInitServiceCreator;
    /**
     * Same lifecycle as the video creator: null until set, and a later set replaces the earlier
     * value.
     */
    private ILynxEmbeddedInitServiceCreator mLynxEmbeddedInitServiceCreator;
    private LynxComponentRegistry mGlobalComponentRegistry;
    /**
     * Static and created lazily on the first createImageView call, then reused for every later
     * call on any instance.
     */
    private static ILynxImageViewFactory sImageViewFactory;

    /**
     * The outer null check avoids taking the lock once the instance exists; the inner check stops
     * two threads that both saw null from each building an instance and registering components
     * twice.
     */
    public static AdLynxGlobal getInstance() {
        if(sInstance  == null) {
            synchronized (AdLynxGlobal.class) {
                if(sInstance == null) {
                    sInstance = new AdLynxGlobal();
                }
            }
        }
        return sInstance;
    }

    /**
     * The registry must be assigned before registerDefaultComponents runs, because that method
     * adds every default behavior to it.
     */
    private AdLynxGlobal() {
        mGlobalComponentRegistry = new LynxComponentRegistry();
        registerDefaultComponents();
    }

    public ILynxVideoInitServiceCreator getLynxVideoInitServiceCreator() {
        return mLynxVideoInitServiceCreator;
    }

    public void setLynxVideoInitServiceCreator(ILynxVideoInitServiceCreator creator) {
        mLynxVideoInitServiceCreator = creator;
    }

    public ILynxEmbeddedInitServiceCreator getLynxEmbeddedInitServiceCreator() {
        return mLynxEmbeddedInitServiceCreator;
    }

    public void setLynxEmbeddedInitServiceCreator(ILynxEmbeddedInitServiceCreator creator) {
        mLynxEmbeddedInitServiceCreator = creator;
    }


    /**
     * Returns a new image view on each call; only the factory that builds it is shared.
     */
    @NonNull
    public static ILynxImageView createImageView(Context context) {
        if (sImageViewFactory == null) {
            sImageViewFactory = new ILynxImageViewFactory() {
                @Override
                public ILynxImageView createImageView(Context context) {
                    PipelineDraweeControllerBuilder controllerBuilder =
                            Fresco.newDraweeControllerBuilder();
                    // Animated images begin playing as soon as they load, with no separate start
                    // call.
                    controllerBuilder.setAutoPlayAnimations(true);
                    LynxFrescoImageView frescoImageView = new LynxFrescoImageView(
                            context, controllerBuilder, null, null);
                    // Handing the view's current controller to the builder lets Fresco reuse it
                    // when a controller is later built from this builder, instead of always
                    // creating a new one.
                    controllerBuilder.setOldController(frescoImageView.getController());
                    return frescoImageView;
                }
            };
        }
        return sImageViewFactory.createImageView(context);
    }

    /**
     * Returns the live shared registry, so any component added through it is seen by every user of
     * this singleton.
     */
    public LynxComponentRegistry getGlobalComponentRegistry() {
        return mGlobalComponentRegistry;
    }

    /**
     * Behaviors that render override createUI; the inline text tags override only
     * createShadowNode, so they take part in layout without a view of their own.
     */
    private void registerDefaultComponents() {
        // 基本组件
        mGlobalComponentRegistry.addComponent(new Behavior("image") {
            @Override
            public LynxUI createUI(LynxContext context) {
                return new UIImage(context);
            }

            @Override
            public LynxFlattenUI createFlattenUI(LynxContext context) {
                return new FlattenUIImage(context);
            }
        });

        mGlobalComponentRegistry.addComponent(new Behavior("filter-image") {
            @Override
            public LynxUI createUI(LynxContext context) {
                return new UIFilterImage(context);
            }
        });

        // 拓展组件
        // 1.Lottie
        mGlobalComponentRegistry.addComponent(new Behavior("lottie-view") {
            @Override
            public LynxUI createUI(LynxContext context) {
                return new LynxBytedLottieView(context, "");
            }
        });

        // 2.VideoPlayer
        mGlobalComponentRegistry.addComponent(new LynxVideoViewComponent());

        // 3.Web
        mGlobalComponentRegistry.addComponent(new LynxEmbeddedWebComponent());

        // 4.x-text.aar text
        mGlobalComponentRegistry.addComponent(new Behavior("x-text") {
            @Override
            public LynxUI createUI(LynxContext context) {
                return new LynxTextUI(context);
            }
            @Override
            public ShadowNode createShadowNode() {
                LynxTextShadowNode node = new LynxTextShadowNode();
                // Emoji handling is attached only when the adapter reports support; otherwise the
                // text node is returned without it.
                if (LynxEmojiAdapter.supportEmoji()) {
                    LynxEmojiAdapter.setupEmojiForText(node);
                }
                return node;
            }
        });
        // The inline tags give only shadow nodes, which are laid out inside an enclosing x-text.
        mGlobalComponentRegistry.addComponent(new Behavior("x-inline-text") {
            @Override
            public ShadowNode createShadowNode() {
                return new LynxInlineTextShadowNode();
            }
        });
        mGlobalComponentRegistry.addComponent(new Behavior("x-inline-image") {
            @Override
            public ShadowNode createShadowNode() {
                return new LynxInlineImageShadowNode();
            }
        });
        mGlobalComponentRegistry.addComponent(new Behavior("x-inline-truncation") {
            @Override
            public ShadowNode createShadowNode() {
                return new LynxInlineTruncationShadowNode();
            }
        });

        // 5.Swiper
        mGlobalComponentRegistry.addComponent(new Behavior("x-swiper") {
            @Override
            public LynxUI createUI(LynxContext context) {
                return new LynxSwiperView(context);
            }
        });
        mGlobalComponentRegistry.addComponent(new Behavior("swiper") {
            @Override
            public LynxUI createUI(LynxContext context) {
                return new LynxSwiperView(context);
            }
        });
        mGlobalComponentRegistry.addComponent(new Behavior("x-swiper-item") {
            @Override
            public LynxUI createUI(LynxContext context) {
                return new LynxSwiperItemView(context);
            }
        });
        mGlobalComponentRegistry.addComponent(new Behavior("swiper-item") {
            @Override
            public LynxUI createUI(LynxContext context) {
                return new LynxSwiperItemView(context);
            }
        });

        // 6.LynxLive
        mGlobalComponentRegistry.addComponent(new Behavior("x-live") {
            @Override
            public LynxUI createUI(LynxContext context) {
                return new LynxLiveView(context);
            }
        });

        // 7.LynxAudio
        mGlobalComponentRegistry.addComponent(new Behavior("x-audio") {
            @Override
            public LynxUI createUI(LynxContext context) {
                return new LynxAudio(context);
            }
        });


        //8. LynxOverlay
        mGlobalComponentRegistry.addComponent(new Behavior("x-overlay") {
            @Override
            public LynxUI createUI(LynxContext context) {
                return new LynxOverlayViewProxy(context);
            }
        });


        // 9.canvas
        ILynxCanvasComponentFactory factory = ServiceLocator.get(ILynxCanvasComponentFactory.class);
        if(factory != null) {
            mIsLoadCanvasClass = true;
            mGlobalComponentRegistry.addComponent(factory.create());
        }
    }

    /**
     * True only when a canvas component was found and registered while the instance was being
     * built.
     */
    public boolean getIsLoadCanvasClass() {
        return mIsLoadCanvasClass;
    }
}
