package client;

import liveness.Transformer;

/**
 * Base of the face API client factories: createSession makes a client per request. callback and
 * target are the screen the answers go to; a closing screen clears them.
 */
public abstract class BaseClient {
    public Object callback;
    public Object target;

    public BaseClient(int kind) {
    }

    public abstract Transformer createSession();
}
