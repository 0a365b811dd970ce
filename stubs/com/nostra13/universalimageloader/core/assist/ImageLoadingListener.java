// Adapter for universal-image-loader's older name core.assist.ImageLoadingListener, which the real 1.9.5 jar (on the classpath) keeps as core.listener.ImageLoadingListener.
package com.nostra13.universalimageloader.core.assist;

public interface ImageLoadingListener extends com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
}
