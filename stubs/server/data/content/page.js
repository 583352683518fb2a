// Shared script of the content pages (each zip carries a copy): the app drives it through window.CNContentInterface, it answers through AppInterface.
var WORD = document.getElementById('word').textContent, plays = 0, timer = null, started = false, done = false;
function finish() {
	if (!started || done) return;
	done = true;
	clearTimeout(timer);
	AppInterface.playSound(SOUND, false);
	AppInterface.saveData('' + (plays + 1));
	AppInterface.complete();
}
window.CNContentInterface = {
	init: function (opts) { plays = parseInt(opts.savedItems, 10) || 0; document.getElementById('word').textContent = WORD + ' ' + plays; },
	start: function (opts) { started = true; AppInterface.playBackgroundSound(BACKGROUND); timer = setTimeout(finish, 4000); },
	pause: function () { clearTimeout(timer); },
	resume: function () { if (started) timer = setTimeout(finish, 4000); },
	onPicture: function (b64) {}
};
document.body.onclick = finish;
window.onload = function () { AppInterface.ready(); };
