package unnamed;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Static lookup from file extensions to bundled GIF icons, with a generic file icon for anything
 * unmatched. All icons are created when the class is first initialized, not on demand.
 */
public class FileIconProvider {

	/**
	 * The qualified name FileIconProvider.selfClass lets this initializer read a field declared further down; a
	 * bare selfClass here would be an illegal forward reference. Static initializers run in
	 * textual order, so this line fills the class cache first and every table row below reuses it.
	 * selfClass has no initializer of its own, so nothing resets it to null after these lines have
	 * run.
	 */
	private final static Icon defaultFileIcon = new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/image/fFile.gif"));

	/**
	 * Each row holds an icon at index 0, then one or more lowercase extensions without the dot
	 * that share it. The lookup casts index 0 to ImageIcon and every later cell to String, so a
	 * row of any other shape throws ClassCastException when it is scanned or matched. Every image
	 * here is loaded once, during class initialization. If getResource cannot find a path it
	 * yields a null URL, which ImageIcon does not accept, so one missing image makes the whole
	 * class fail to initialize.
	 */
	private final static Object[][] iconTable = { 
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/abr.gif")), "abr" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/aca.gif")), "aca", "acg", "acs" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/acf.gif")), "acf" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/aco.gif")), "aco", "act" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/acv.gif")), "acv", "atf" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/acw.gif")), "acw" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/ade.gif")), "ade" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/adn.gif")), "adn" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/ado.gif")), "ado", "ahs", "atn", "ava", "axt", "ffo" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/adp.gif")), "adp" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/ahu.gif")), "ahu", "asv", "cha" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/aif.gif")), "aif", "aifc", "aiff", "avi", "asf", "asx", "au", "cda", "ivf", "mid", "midi", "mp3", "mpg", "m1v", "mp2", "mp2v", "mpa", "mpe", "mpeg", "mpv2", "rmi", "snd", "wav", "wax", "wm", "wma", "wmd", "wmp", "wms", "wmv", "wmx", "wmz", "wvx" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/aim.gif")), "aim" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/ais.gif")), "ais" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/alv.gif")), "alv" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/amp.gif")), "amp" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/ams.gif")), "ams" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/ani.gif")), "ani", "asa", "awx", "cdx", "cur", "drv", "hta", "ico", "ivt", "jod", "otf", "p10", "p7m", "pkg", "pko", "psw", "spl", "swf", "sys", "tlb" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/api.gif")), "api" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/apl.gif")), "apl", "8ba", "8bc", "8be", "8bf", "8bi", "8bp", "8bs", "8bx", "8by", "8li" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/asp.gif")), "asp", "ast" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/audiocd.gif")), "audiocd" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/bat.gif")), "bat" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/bkf.gif")), "bkf" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/blg.gif")), "blg" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/blt.gif")), "blt" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/bmp.gif")), "bmp" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/box.gif")), "box" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/bsc.gif")), "bsc" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/c.gif")), "c" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/cab.gif")), "cab" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/cat.gif")), "cat" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/cdf.gif")), "cdf" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/cdp.gif")), "cdp" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/cer.gif")), "cer", "crt", "der", "p7r", "p7b", "spc" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/chm.gif")), "chm" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/cht.gif")), "cht" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/cil.gif")), "cil" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/clp.gif")), "clp" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/cnf.gif")), "cnf" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/cov.gif")), "cov" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/cpl.gif")), "cpl" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/cpp.gif")), "cpp", "cxx" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/crl.gif")), "crl" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/csf.gif")), "csf" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/csh.gif")), "csh" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/csv.gif")), "csv" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/db.gif")), "db", "386", "chk", "ocx", "sdb", "vxd" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/ddf.gif")), "ddf" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/desklink.gif")), "desklink" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/dib.gif")), "dib" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/dif.gif")), "dif", "slk" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/divx.gif")), "divx" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/dll.gif")), "dll" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/doc.gif")), "doc" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/dochtml.gif")), "dochtml", "dothtml" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/dot.gif")), "dot" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/dsm.gif")), "dsm" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/dsn.gif")), "dsn" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/dsp.gif")), "dsp", "dsw" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/dun.gif")), "dun", "pbk", "rnk" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/dvd.gif")), "dvd" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/eml.gif")), "eml", "userprofile" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/exe.gif")), "exe" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/fav.gif")), "fav" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/fdf.gif")), "fdf", "xfdf" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/fon.gif")), "fon" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/fphtml.gif")), "fphtml" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/fpweb.gif")), "fpweb" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/gif.gif")), "gif", "emf", "png", "wmf" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/gix.gif")), "gix", "gfi", "gfx", "gim", "gna", "gnx", "gwx", "gwz" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/gra.gif")), "gra" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/grd.gif")), "grd" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/grp.gif")), "grp" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/h.gif")), "h" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/hlp.gif")), "hlp", "msrcincident" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/hpp.gif")), "hpp", "hxx" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/hpf.gif")), "hpf", "pnq", "scm", "uin" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/ht.gif")), "ht" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/htm.gif")), "htm", "html", "htw", "htx", "stm", "url" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/htt.gif")), "htt" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/htx.gif")), "htx" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/icc.gif")), "icc", "icm", "msc" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/iii.gif")), "iii", "323", "uls" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/ini.gif")), "ini", "css", "inf" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/ins.gif")), "ins", "isp" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/iqy.gif")), "iqy" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/it.gif")), "it" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/its.gif")), "its" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/jar.gif")), "jar", "jnlp", "sst", "p7s" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/java.gif")), "java", "idl", "vep" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/job.gif")), "job" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/jpg.gif")), "jpg", "jfif", "jpe", "jpeg" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/js.gif")), "js", "jse" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/livereg.gif")), "livereg" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/lwv.gif")), "lwv" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/m3u.gif")), "m3u" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/mad.gif")), "mad" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/maf.gif")), "maf" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/mag.gif")), "mag" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/mam.gif")), "mam" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/mapimail.gif")), "mapimail" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/maq.gif")), "maq" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/mar.gif")), "mar" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/mas.gif")), "mas" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/mat.gif")), "mat" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/mav.gif")), "mav" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/maw.gif")), "maw" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/mcr.gif")), "mcr", "que" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/mda.gif")), "mda" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/mdb.gif")), "mdb" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/mdbhtml.gif")), "mdbhtml" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/mde.gif")), "mde" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/mdn.gif")), "mdn" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/mdp.gif")), "mdp" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/mdt.gif")), "mdt" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/mdw.gif")), "mdw" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/mdz.gif")), "mdz" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/mht.gif")), "mht", "mhtml" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/mmm.gif")), "mmm" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/mov.gif")), "mov", "qt" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/msg.gif")), "msg", "oft" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/msi.gif")), "msi", "msp" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/msstyles.gif")), "msstyles" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/mswmm.gif")), "mswmm" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/nfo.gif")), "nfo" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/nsf.gif")), "nsf" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/ntf.gif")), "ntf" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/nmw.gif")), "nmw" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/nws.gif")), "nws" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/obj.gif")), "obj", "idb", "ilk", "pch", "pdb", "res", "sbr" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/odl.gif")), "odl" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/opx.gif")), "opx" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/oqy.gif")), "oqy" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/oss.gif")), "oss" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/pdf.gif")), "pdf", "pdx" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/pfm.gif")), "pfm" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/pfx.gif")), "pfx", "p12" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/pma.gif")), "pma", "pmc", "pml", "pmr", "pmw" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/pmg.gif")), "pmg" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/pot.gif")), "pot" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/pothtml.gif")), "pothtml" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/ppa.gif")), "ppa" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/pps.gif")), "pps" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/ppt.gif")), "ppt" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/ppthtml.gif")), "ppthtml" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/prf.gif")), "prf" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/psd.gif")), "psd", "eps", "pxr", "raw" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/psf.gif")), "psf" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/psp.gif")), "psp" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/pt.gif")), "pt" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/pwz.gif")), "pwz" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/qds.gif")), "qds" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/ra.gif")), "ra", "ram", "rjs", "rm", "rmm", "rsml", "rv", "smi", "smil", "ssm" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/rar.gif")), "rar", "ace", "arj", "r00", "r01", "r02", "r03", "r04", "r05", "r06", "r07", "r08", "r09", "r10", "r11", "r12", "r13", "r14", "r15", "r16", "r17", "r18", "r19", "r20", "r21", "r22", "r23", "r24", "r25", "r26", "r27", "r28", "r29", "xxe" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/rat.gif")), "rat" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/rct.gif")), "rct", "rc" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/rdp.gif")), "rdp" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/reg.gif")), "reg" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/rmf.gif")), "rmf" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/rqy.gif")), "rqy" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/rtf.gif")), "rtf" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/sct.gif")), "sct", "wsc" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/shb.gif")), "shb", "shs" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/snp.gif")), "snp" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/sql.gif")), "sql" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/stl.gif")), "stl" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/svg.gif")), "svg", "svgz" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/theme.gif")), "theme" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/tif.gif")), "tif", "dcx", "pcx", "tiff", "wif", "xif" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/ttc.gif")), "ttc" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/ttf.gif")), "ttf" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/txt.gif")), "txt", "dic", "exc", "log", "scp", "wtx" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/udl.gif")), "udl" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/vbs.gif")), "vbs", "vbe", "wsf" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/vcf.gif")), "vcf", "p7c" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/wab.gif")), "wab" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/wbk.gif")), "wbk" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/webpnp.gif")), "webpnp" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/wht.gif")), "wht" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/wiz.gif")), "wiz" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/wizhtml.gif")), "wizhtml" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/wri.gif")), "wri" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/wsh.gif")), "wsh" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/x3d.gif")), "x3d" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/xbm.gif")), "xbm" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/xla.gif")), "xla" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/xlb.gif")), "xlb" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/xlc.gif")), "xlc" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/xld.gif")), "xld" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/xlk.gif")), "xlk" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/xll.gif")), "xll" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/xlm.gif")), "xlm" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/xls.gif")), "xls" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/xlshtml.gif")), "xlshtml" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/xlt.gif")), "xlt" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/xlthtml.gif")), "xlthtml" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/xlv.gif")), "xlv" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/xlw.gif")), "xlw" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/xm.gif")), "xm", "s3m" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/xml.gif")), "xml" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/xsl.gif")), "xsl" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/zap.gif")), "zap" },
			{ new ImageIcon((FileIconProvider.selfClass == null? (FileIconProvider.selfClass = classForName("FileIconProvider")): FileIconProvider.selfClass).getResource("/icon/zip.gif")), "zip", "gz", "lha", "lzh", "tar", "tgz", "uu", "uue" } };

	/**
	 * Maps a file name to the icon listed for its extension, ignoring case, or else to the generic
	 * file icon. Only the name string is examined; the file system is never consulted.
	 */
	public final static Icon getIconForFileName(String fileName) {
		
		int index = -1;
		String prefix = "";
	
		// Null and empty names get the default icon instead of throwing.
		if (fileName== null || "".equals(fileName)) return defaultFileIcon;
		// Only the text after the last dot counts. For example, "backup.tar.gz" yields "gz" and so
		// the zip.gif icon; "tar.gz" is never looked up. A leading dot counts as well, so ".zip"
		// yields "zip" and ".profile" yields "profile", which is not in the table.
		index = fileName.lastIndexOf(".");
		// Names with no dot at all, such as "Makefile", have no extension to look up.
		if (index==-1) return defaultFileIcon;

		prefix = fileName.substring(index+1);
		// A name ending in a dot, such as "report.", leaves an empty suffix and gets the default
		// icon.
		if ("".equals(prefix)) return defaultFileIcon;
		
		Icon icon = null;
		// Table entries are all lowercase, so lowering here makes "Photo.JPG" match "jpg". An
		// entry added with capital letters would never match. The lowering follows the default
		// locale.
		prefix = prefix.toLowerCase();

		// Every call scans every row of the table with no early exit, so the cost grows with the
		// total number of extensions listed.
		for (int row=0; row<iconTable.length; row++) {
			for (int col=1; col<iconTable[row].length; col++) {
				if (prefix.equals((String)iconTable[row][col])) {
					// Index 0 of a row is always its icon, so a match anywhere in the row returns
					// that row's image.
					icon = (ImageIcon)iconTable[row][0];
					// This break leaves only the inner loop. The scan goes on through every later
					// row, so an extension listed in more than one row resolves to the last such
					// row. For example, "htx" appears under htm.gif and again under htx.gif, and
					// it resolves to htx.gif.
					break;
				}
			}
		}

		// Extensions not listed fall back to the generic file icon. Since both that icon and the
		// table entries are created at initialization, this method never returns null.
		if (icon== null) icon = defaultFileIcon;
		// The returned icon is the single instance held in the table or in defaultFileIcon, shared
		// by every caller. Anything done to it is seen by every later lookup of the same
		// extension.
		return icon;
	}

	/**
	 * Directories and null both get the generic file icon rather than a folder icon. Any other
	 * File, including one that does not exist, is judged by its name alone. isDirectory reads the
	 * file system, so each call may touch the disk.
	 */
	public final static Icon getIconForFile(File file) {

		if (file==null || file.isDirectory()) 
			return defaultFileIcon;
		else 
			return getIconForFileName(file.getName());
	}
	

	// Class reference cached on first use, used to load the icon resources
	static Class selfClass;

	/**
	 * Turns the checked ClassNotFoundException into an Error, because the static field
	 * initializers that call this cannot throw checked exceptions. If the lookup fails, the Error
	 * propagates out of class initialization and the class cannot be used afterwards.
	 */
	static final Class classForName(String className) {
		try {
			return Class.forName("unnamed." + className);
		} catch (ClassNotFoundException cnfe) {
			// Only the message of the original exception is carried over; it is not attached as a
			// cause.
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
}
