package com.fenvilix.framework.hub.interfaces;

import com.fenvilix.framework.player.data.Play;

public interface IScene {
    Play getScene(String name);
}
