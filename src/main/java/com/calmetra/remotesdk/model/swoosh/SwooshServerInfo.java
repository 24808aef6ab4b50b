/*
 * Carries a server's IP, port and connection code together with a success flag, through public
 * fields and plain accessors, with no Gson annotations.
 */
package com.calmetra.remotesdk.model.swoosh;

public class SwooshServerInfo {

    public String serverIp;

    /**
     * Primitive, so an instance never set through setSuccess reports false.
     */
    public boolean success;

    /**
     * The port is kept as a String, like serverPort in SwooshContentEntity.
     */
    public String serverPort;

    public String connectionCode;

    /**
     * Getter and Setters
     */

    public String getConnectionCode() {
        return connectionCode;
    }

    public String getServerIp() {
        return serverIp;
    }

    public String getServerPort() {
        return serverPort;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setConnectionCode(String connectionCode) {
        this.connectionCode = connectionCode;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public void setServerPort(String serverPort) {
        this.serverPort = serverPort;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
