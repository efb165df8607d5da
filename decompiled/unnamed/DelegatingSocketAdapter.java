/*
 * Adapts TLS sockets by lazily building one delegate adapter from a SocketAdapterFactory and
 * forwarding protocol calls to it. isSupported only asks the factory, while getSelectedProtocol
 * and setProtocols go through the synchronized getDelegate; when no delegate can be obtained, the
 * first returns null and the second does nothing.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocket;

public final class DelegatingSocketAdapter implements TlsSocketAdapter {
    public TlsSocketAdapter delegate;
    public final SocketAdapterFactory factory;

    public DelegatingSocketAdapter(SocketAdapterFactory factory) {
        this.factory = factory;
    }

    @Override
    public final boolean isSupported(SSLSocket socket) {
        return factory.matchesSocket(socket);
    }

    @Override
    public final String getSelectedProtocol(SSLSocket socket) throws NoSuchMethodException {
        TlsSocketAdapter adapter = getDelegate(socket);
        return adapter != null ? adapter.getSelectedProtocol(socket) : null;
    }

    @Override
    public final boolean handlesProtocols() {
        return true;
    }

    @Override
    public final void setProtocols(SSLSocket socket, String hostname, List protocols) throws IOException, NoSuchMethodException {
        TlsSocketAdapter adapter = getDelegate(socket);
        if (adapter != null) {
            adapter.setProtocols(socket, hostname, protocols);
        }
    }

    public final synchronized TlsSocketAdapter getDelegate(SSLSocket socket) throws NoSuchMethodException {
        // The delegate is created once, for the first socket the factory matches, and is then
        // returned on every later call without asking the factory again.
        if (delegate == null && factory.matchesSocket(socket)) {
            delegate = factory.create(socket);
        }
        return delegate;
    }
}
