/*
 * Starts a Prometheus HTTP exporter on the default collector registry when the controller is
 * built, and records whether that worked. If the port cannot be bound, the error and the port are
 * logged, enabled is false and server stays null.
 */
package soltavex.shibapi.controllers;

import java.io.IOException;

import soltavex.shaded.prometheus.client.CollectorRegistry;
import soltavex.shaded.prometheus.client.exporter.HTTPServer;
import soltavex.shibapi.Shibapi;

public class MetricsController {

    private boolean enabled;

    private HTTPServer server;

    public MetricsController(Integer port) {
        try {
        	startServer(port);
            enabled = true;
        } catch (IOException e) {
            enabled = false;
            Shibapi.LOGGER.error(e);
            Shibapi.LOGGER.error("Port: " + port);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        // Only flips the flag; the server is neither started nor stopped.
        this.enabled = enabled;
    }
    
    public HTTPServer getServer() {
    	return server;
    }
    
    public void stopServer() {
    	server.close();
    }
    
    public void startServer(Integer port) throws IOException {
    	server = new HTTPServer.Builder().withPort(port).withRegistry(CollectorRegistry.defaultRegistry).build();
    }
}
