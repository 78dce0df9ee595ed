function sendCommand(cmd, value, extra) {
	var obj = extra || {};
	obj.cmd = cmd;
	obj.value = value;
	window.app.command(JSON.stringify(obj));
}

function collapse(el, containerId) {
	var c = document.getElementById(containerId);
	if (!c) return;
	var hidden = c.style.display == 'none';
	c.style.display = hidden ? '' : 'none';
	el.innerHTML = hidden ? '点击收起' : '点击展开';
}

function viewShiShen(n) {
	sendCommand('viewShiShen', String(n));
}

function viewShenSha(n) {
	sendCommand('viewShenSha', String(n));
}
