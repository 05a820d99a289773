/*
 * Plain data holder for a toolbar: two title strings, three int settings and a right-hand view.
 */
package com.prineto.hudiegu.view;

import android.view.View;

/**
 * Toolbar 配置项
 */
public class OptionOfToolBar {
    public String title;
    public String subtitle;
    public int titleStyle;
    public int logoIds;
    public int leftIconIds;
    public View rightView;
}
