#!/usr/bin/env python3
"""Stand-in for the SNTP time servers that TimeSync.NtpConfig names (time1.google.com,
time2.google.com, UDP port 123): answers each SNTP request with this machine's clock.
stubs/hosts points those names at this machine for the JVM (-Djdk.net.hosts.file=stubs/hosts).

    python3 stubs/server/sntp.py [--host 127.0.0.1] [--port 123]   (port 123 needs root)
"""
import argparse
import socket
import struct
import time

NTP_EPOCH = 2208988800  # seconds from 1900 (NTP's epoch) to 1970


def ntp_time(t):
    return struct.pack('!II', int(t) + NTP_EPOCH, int(t % 1 * 2 ** 32))


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument('--host', default='127.0.0.1')
    parser.add_argument('--port', type=int, default=123)
    args = parser.parse_args()
    sock = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
    sock.bind((args.host, args.port))
    while True:
        request, client = sock.recvfrom(512)
        received = time.time()
        if len(request) < 48:
            continue
        # leap 0, the client's version, mode 4 (server); stratum 1, poll 0, precision 2^-20;
        # no root delay or dispersion; reference "LOCL" (the local clock)
        header = struct.pack('!BBbbII4s', request[0] & 0x38 | 4, 1, 0, -20, 0, 0, b'LOCL')
        # reference time, originate time (the client's transmit time), receive time, transmit time
        sock.sendto(header + ntp_time(received) + request[40:48] + ntp_time(received)
                    + ntp_time(time.time()), client)


if __name__ == '__main__':
    main()
