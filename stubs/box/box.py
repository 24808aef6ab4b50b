#!/usr/bin/env python3
"""Stand-in for the household's set-top box (the companion "swoosh" box) on this machine.

It answers the search of the app (an SSDP M-SEARCH to the group and port that the app's cp.s.h and
cp.s.p name) with its address (LOCATION), its id (USN uuid:<id>) and its name; it takes the app's
pairing request (POST to the address that co.s.rq names: command "pair" with the app's server url,
port and connection code), connects back to the app's WebSocket server and answers "pair_ok" with
that code; then it answers each command of the remote (play, pause, seek, stop, status) with its
playback status. It plays nothing. Each message is written to its log (stderr).

    python3 stubs/box/box.py [--port 8090] [--id stb-0001] [--name "Living room box"]
"""
import argparse, base64, json, os, socket, struct, sys, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import quote, urlparse

STATE = {'playback_state': 'paused', 'content_type': None, 'content_id': None, 'position': 0}

def log(*a):
    sys.stderr.write(' '.join(str(x) for x in a) + '\n')
    sys.stderr.flush()

# --- the WebSocket client side (RFC 6455: text frames, masked as a client sends them; a ping answered with a pong)
def ws_connect(host, port):
    s = socket.create_connection((host, port), timeout=10)
    key = base64.b64encode(os.urandom(16)).decode()
    s.sendall(('GET / HTTP/1.1\r\nHost: %s:%d\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n'
               'Sec-WebSocket-Key: %s\r\nSec-WebSocket-Version: 13\r\n\r\n' % (host, port, key)).encode())
    head = b''
    while b'\r\n\r\n' not in head:
        head += s.recv(1)
    if b' 101 ' not in head.split(b'\r\n')[0]:
        raise IOError('handshake refused: %r' % head)
    s.settimeout(None)
    return s

def ws_send(s, text, op=0x81):
    data, mask = text if isinstance(text, bytes) else text.encode('utf-8'), os.urandom(4)
    n = len(data)
    head = struct.pack('!BB', op, 0x80 | n) if n < 126 else struct.pack('!BBH', op, 0x80 | 126, n)
    s.sendall(head + mask + bytes(b ^ mask[i % 4] for i, b in enumerate(data)))

def ws_recv(s):
    def exact(n):
        b = b''
        while len(b) < n:
            c = s.recv(n - len(b))
            if not c:
                raise EOFError
            b += c
        return b
    while True:
        op, n = exact(2)
        n &= 0x7f
        if n == 126:
            n = struct.unpack('!H', exact(2))[0]
        elif n == 127:
            n = struct.unpack('!Q', exact(8))[0]
        payload = exact(n)
        if op & 0x0f == 8:
            raise EOFError
        if op & 0x0f != 9:
            return payload.decode('utf-8', 'replace')
        ws_send(s, payload, 0x8a)

# --- the remote's commands over the app's socket
def status():
    return json.dumps(dict({k: v for k, v in STATE.items() if v is not None}, command='status', response='OK'))

def serve_app(s, box_id):
    try:
        while True:
            msg = json.loads(ws_recv(s))
            cmd = msg.get('command')
            log('box %s got %s' % (box_id, json.dumps(msg)))
            if cmd in ('playback_play', 'playback_pause'):
                STATE.update(playback_state='playing' if cmd == 'playback_play' else 'paused', content_type=msg.get('content_type'),
                             content_id=msg.get('content_id'), position=msg.get('position') or 0)
            elif cmd == 'playback_seek':
                STATE['position'] = msg.get('position') or 0
            elif cmd == 'playback_stop':
                STATE.update(playback_state=None, content_type=None, content_id=None, position=0)
            ws_send(s, status())
    except (EOFError, OSError, ValueError):
        log('box %s: the app closed its socket' % box_id)

def pair(msg, box_id):
    url = urlparse(msg['server_url'] if '://' in msg['server_url'] else 'ws://' + msg['server_url'])
    port = int(msg.get('server_port') or url.port)
    s = ws_connect(url.hostname, port)
    answer = 'pair_ok' if msg.get('command') == 'pair' else 'AuthPairingResponse'
    ws_send(s, json.dumps({'command': answer, 'code': msg.get('code'), 'response': 'OK', 'version': '1'}))
    log('box %s paired with %s:%d (code %s)' % (box_id, url.hostname, port, msg.get('code')))
    threading.Thread(target=serve_app, args=(s, box_id), daemon=True).start()

def http_server(port, box_id):
    class Handler(BaseHTTPRequestHandler):
        def log_message(self, f, *a):
            pass

        def do_POST(self):
            raw = self.rfile.read(int(self.headers.get('Content-Length') or 0))
            log('box %s: POST %s %s' % (box_id, self.path, raw.decode('utf-8', 'replace')))
            code, out = 200, {'response': 'OK', 'statusCode': 0}
            try:
                pair(json.loads(raw.decode('utf-8')), box_id)
            except (ValueError, KeyError, OSError) as e:
                code, out = 400, {'response': 'ERROR', 'statusCode': 1, 'statusMessage': str(e)}
            data = json.dumps(out).encode()
            self.send_response(code)
            self.send_header('Content-Type', 'application/json')
            self.send_header('Content-Length', str(len(data)))
            self.end_headers()
            self.wfile.write(data)

    ThreadingHTTPServer(('0.0.0.0', port), Handler).serve_forever()

# --- the search: answers an M-SEARCH sent to the group with its address, id and name
def search_responder(group, gport, port, box_id, name):
    s = socket.socket(socket.AF_INET, socket.SOCK_DGRAM, socket.IPPROTO_UDP)
    s.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1)
    s.bind(('', gport))
    s.setsockopt(socket.IPPROTO_IP, socket.IP_ADD_MEMBERSHIP, struct.pack('4s4s', socket.inet_aton(group), socket.inet_aton('0.0.0.0')))
    while True:
        data, sender = s.recvfrom(1024)
        if not data.startswith(b'M-SEARCH'):
            continue
        # the address the app reaches this box by: the one its own search came in over
        probe = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
        probe.connect(sender)
        ip = probe.getsockname()[0]
        probe.close()
        log('box %s: search from %s:%d' % (box_id, sender[0], sender[1]))
        s.sendto(('HTTP/1.1 200 OK\r\nLOCATION: http://%s:%d\r\nUSN: uuid:%s\r\nNAME: %s\r\n\r\n'
                  % (ip, port, box_id, quote(name))).encode(), sender)

if __name__ == '__main__':
    p = argparse.ArgumentParser()
    p.add_argument('--port', type=int, default=8090)
    p.add_argument('--id', default='stb-0001')
    p.add_argument('--name', default='Living room box')
    p.add_argument('--group', default='239.255.255.250')
    p.add_argument('--group-port', type=int, default=1900)
    a = p.parse_args()
    threading.Thread(target=search_responder, args=(a.group, a.group_port, a.port, a.id, a.name), daemon=True).start()
    log('box %s (%s) on port %d' % (a.id, a.name, a.port))
    http_server(a.port, a.id)
