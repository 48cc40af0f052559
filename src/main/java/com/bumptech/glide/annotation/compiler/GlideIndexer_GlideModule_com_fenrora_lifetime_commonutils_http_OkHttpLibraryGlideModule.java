package com.bumptech.glide.annotation.compiler;

/**
 * Index of library Glide modules.
 *
 * <p>Contains:
 *
 * <ul>
 *   <li>{@link com.fenrora.lifetime.commonutils.http.OkHttpLibraryGlideModule}
 * </ul>
 */
@Index(
  modules = {
    "com.fenrora.lifetime.commonutils.http.OkHttpLibraryGlideModule"
  }
)
public class GlideIndexer_GlideModule_com_fenrora_lifetime_commonutils_http_OkHttpLibraryGlideModule {

}
