package com.jalralin.appconfig;

/**
 * Completion needs no action; the other handlers do the logging.
 */
final class MusicCopyOnComplete implements a.b.d.a_2 {
    @Override
    public void a() throws Exception {
    }
}
