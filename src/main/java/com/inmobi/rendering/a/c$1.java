/*
 * A thread that passes a new h to com.inmobi.commons.core.configs.b.a().a and, unless that h's f
 * is set, hands c.access$3500 an a built from url, flag, false and c.j.a + 1. Exceptions are
 * dropped.
 */
package com.inmobi.rendering.a;

import com.inmobi.commons.core.configs.h;

public final class c$1 extends Thread {
	final String url;
	final boolean flag;
	final c outer;

	public c$1(c outer, String url, boolean flag) {
		super();
		this.outer = outer;
		this.url = url;
		this.flag = flag;
	}

	public final void run() {
		try {
			h config = new h();
			com.inmobi.commons.core.configs.b.a().a(config, null);
			if (!config.f) {
				a click = new a(this.url, this.flag, false, c.j.a + 1);
				c.access$3500(this.outer, click);
			}
		} catch (Exception e) {
		}
	}
}
