/*
 * Stand-in for the danmaku library's displayer type (master.flame.danmaku, DanmakuFlameMaster, which
 * no registry here serves): only what the show room reads of it, the screen's density
 * (model.android.AndroidDisplayer holds it).
 */
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {

	float getDensity();
}
