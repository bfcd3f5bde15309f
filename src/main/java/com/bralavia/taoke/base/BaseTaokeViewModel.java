/*
 * Base view model that gives each subclass its own TaokeApi instance through the protected
 * repository field.
 */
package com.bralavia.taoke.base;

import com.bralavia.component.page.BizViewModel;
import com.bralavia.taoke.base.api.TaokeApi;

public abstract class BaseTaokeViewModel extends BizViewModel {
    protected TaokeApi repository = new TaokeApi();
}
