/*
 * Empty annotated AppGlideModule, which lets Glide generate the app-level Glide API.
 */
package com.quasalor.calverel

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class MyAppGlideModule : AppGlideModule() {
}
