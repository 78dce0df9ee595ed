var curYunIndex = 0;

function rowCells(sel) {
	var r = document.querySelector(sel);
	return r ? r.cells : [];
}

function markCell(cells, k) {
	for (var i = 1; i < cells.length; i++) cells[i].className = (i == k) ? 'selected' : '';
}

function setHtml(id, html) {
	var e = document.getElementById(id);
	if (e) e.innerHTML = html;
}

function cellIndexOf(e, rowClasses) {
	var td = e.target;
	while (td && td.tagName != 'TD') td = td.parentNode;
	return td && rowClasses.indexOf(td.parentNode.className) != -1 ? td.cellIndex : -1;
}

function daYunClick(i) {
	var years = rowCells('#dayun_table tr.dayun_startyear');
	var gzs = rowCells('#dayun_table tr.dayun_ganzhi');
	if (i < 1 || i >= years.length) return;
	var gz = gzs[i].getAttribute('gz');
	if (!gz && i + 1 < gzs.length) gz = gzs[i + 1].getAttribute('gz'); // 运前 has no gz
	curYunIndex = i - 1;
	markCell(years, i);
	markCell(gzs, i);
	sendCommand('daYunOnClick', '', {index: i - 1, gz: gz, year: parseInt(years[i].getAttribute('year'))});
}

function liuNianClick(i) {
	var years = rowCells('#liunian_table tr.liunian_header');
	var gzs = rowCells('#liunian_table tr.liunian_ganzhi');
	if (i < 1 || i >= gzs.length) return;
	var gz = gzs[i].getAttribute('gz');
	if (!gz) return;
	markCell(years, i);
	markCell(gzs, i);
	sendCommand('liuNianOnClick', '', {yunIndex: curYunIndex, index: i - 1, year: parseInt(years[i].getAttribute('year')), gz: gz});
}

function setLiuNianHtml(yearsHtml, ganZhiHtml, selIndex, html) {
	document.querySelector('#liunian_table tr.liunian_header').innerHTML = yearsHtml;
	document.querySelector('#liunian_table tr.liunian_ganzhi').innerHTML = ganZhiHtml;
	setHtml('dayun_notices_container', html);
	liuNianClick(selIndex);
}

function refreshTopTds(daYunHeader, yunGan, yunZhi, yunXing, yunNaYin, liuNianHeader, liuNianGan, liuNianZhi,
		liuNianXing, liuNianNaYin, liuYueGans, lzlyHtml, sanYuanJiuYun, forYear, liuNianYear, cgyyHtml) {
	setHtml('topDaYunHeader', daYunHeader);
	setHtml('xipan_yungan', yunGan);
	setHtml('xipan_yunzhi', yunZhi);
	setHtml('xipan_yunxing', yunXing);
	setHtml('xipan_yunnayin', yunNaYin);
	setHtml('topLiuNianHeader', liuNianHeader);
	setHtml('xipan_liuniangan', liuNianGan);
	setHtml('xipan_liunianzhi', liuNianZhi);
	setHtml('xipan_liunianxing', liuNianXing);
	setHtml('xipan_liuniannayin', liuNianNaYin);
	var tds = rowCells('#liuyue_table tr.liuyue_gan');
	for (var i = 0; i < tds.length && i < liuYueGans.length; i++) tds[i].innerHTML = liuYueGans[i];
	setHtml('lzly_container', lzlyHtml);
	setHtml('san_yuan_jiu_yun', sanYuanJiuYun);
	setHtml('daXiaoYunTitle', forYear ? '大运' : '小运');
	setHtml('chuangongyayun_container', cgyyHtml);
	var years = rowCells('#liunian_table tr.liunian_header');
	for (var k = 1; k < years.length; k++) {
		if (years[k].getAttribute('year') == String(liuNianYear)) {
			markCell(years, k);
			markCell(rowCells('#liunian_table tr.liunian_ganzhi'), k);
		}
	}
}

document.getElementById('dayun_table').onclick = function (e) {
	daYunClick(cellIndexOf(e, ['dayun_startyear', 'dayun_ganzhi']));
};

document.getElementById('liunian_table').onclick = function (e) {
	liuNianClick(cellIndexOf(e, ['liunian_header', 'liunian_ganzhi']));
};

(function () {
	// 打开时选中今年所在的大运
	var years = rowCells('#dayun_table tr.dayun_startyear');
	var now = new Date().getFullYear();
	var sel = 1;
	for (var i = 1; i < years.length; i++) {
		if (parseInt(years[i].getAttribute('year')) <= now) sel = i;
	}
	daYunClick(sel);
})();
