/* Plain stand-in for the AndEngine 2D engine (no renderer: nothing is drawn); only what the game calls. */
package org.anddev.andengine.audio.music;

/** Nothing is mixed or heard on this host. */
public class MusicManager {
}
