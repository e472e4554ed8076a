/*
 * Holds one user's profile and project assignments, mapped by ORMLite to the hd_co_users table.
 * Only fields with @DatabaseField are written to or read from that table. Every other field exists
 * only on the in-memory object and stays empty after a load until code sets it. The list fields
 * have getters but no setters, so entries are added by changing the list a getter returns. Each of
 * those getters first turns a null field into a stored empty list, so it never returns null.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

@DatabaseTable(tableName = "hd_co_users")
public class User {
    /**
     * id = true makes zuserSgy the primary key, supplied by the caller and not generated. Two User
     * objects with the same value address one row. A plain create with an existing key is rejected
     * by the database, while createOrUpdate overwrites that row.
     */
    @DatabaseField(columnName = "zuserSgy",id = true)
    private String zuserSgy;
    @DatabaseField(columnName = "zname")
    private String zname;
    @DatabaseField(columnName = "zrole")
    private String zrole;
    @DatabaseField(columnName = "zuserSgdw")
    private String zuserSgdw;//施工单位简称
    /**
     * Every User built in code starts with "1". When ORMLite loads a row it sets this field from
     * the column, so a stored value replaces the default. The flag is a String, so checks against
     * it must compare text, not a boolean.
     */
    @DatabaseField(columnName = "isLogin")
    private String isLogin = "1";//是否已登录
    @DatabaseField(columnName = "zsgdwfzr")
    private String zsgdwfzr;
    @DatabaseField(columnName = "zmobileno")
    private String zmobileno;
    @DatabaseField(columnName = "zsgdwid")
    private String zsgdwid;
    @DatabaseField(columnName = "zsgdwqx")
    private String zsgdwqx;
    @DatabaseField(columnName = "zsgdwdesc")
    private String zsgdwdesc;
    @DatabaseField(columnName = "zsgdwqc")
    private String zsgdwqc;
    @DatabaseField(columnName = "zprojNo")
    private String zprojNo;
    private String zsfzhm;//身份证号码
    private String zemail;//邮箱
    private String zpassword;//密码
    private String zmajors;
    private ArrayList<String> zprojNos = new ArrayList<>();
    private ArrayList<String> zinstalNos = new ArrayList<>();//设备安装模块 质保备件
    private ArrayList<String> zmansionnos = new ArrayList<>();//天花模块：楼栋号
    private ArrayList<String> majors = new ArrayList<>();//专业
    /**
     * Holds EtHtXmjl objects and, like the other lists, is reachable only through its getter.
     */
    private ArrayList<EtHtXmjl> htxmjls = new ArrayList<>();//存放项目经理信息
    //存放装修、主体、铝合金系统进场检查的楼栋号
    private ArrayList<String>  zhuangxiuBuild =  new ArrayList<>();
    private ArrayList<String> zhutiBuild =  new ArrayList<>();
    private ArrayList<String> lvhejinBuild = new ArrayList<>();

    private String znameGcbjl;//工程部经理
    private String zmobilenoGcbjl;//工程部经理 电话
    private String znameXmjl;//项目经理
    private String zmobilenoXmjl;//项目经理电话
    
    public String getZprojNo() {
		return zprojNo;
	}

	public void setZprojNo(String zprojNo) {
		this.zprojNo = zprojNo;
	}

	public String getZmobileno() {
		return zmobileno;
	}

	public void setZmobileno(String zmobileno) {
		this.zmobileno = zmobileno;
	}

	public String getZuserSgy() {
        return zuserSgy;
    }
    public void setZuserSgy(String zuserSgy) {
        this.zuserSgy = zuserSgy;
    }
    
    public String getZname() {
        return zname;
    }
    public void setZname(String zname) {
        this.zname = zname;
    }   
    public String getZuserSgdw() {
        return zuserSgdw;
    }
    public void setZuserSgdw(String zuserSgdw) {
    	this.zuserSgdw = zuserSgdw;
    }
	public String getIsLogin() {
		return isLogin;
	}
	public void setIsLogin(String isLogin) {
		this.isLogin = isLogin;
	}
	public String getZsgdwid() {
		return zsgdwid;
	}
	public void setZsgdwqx(String zsgdwqx) {
		this.zsgdwqx = zsgdwqx;
	}
	public void setZsgdwid(String zsgdwid) {
		this.zsgdwid = zsgdwid;
	}
	
	public String getZsgdwdesc() {
		return zsgdwdesc;
	}
	public void setZsgdwdesc(String zsgdwdesc) {
		this.zsgdwdesc = zsgdwdesc;
	}
	public String getZsgdwqc() {
		return zsgdwqc;
	}
	public void setZsgdwqc(String zsgdwqc) {
		this.zsgdwqc = zsgdwqc;
	}
	public String getZsgdwfzr() {
		return zsgdwfzr;
	}
	public void setZsgdwfzr(String zsgdwfzr) {
		this.zsgdwfzr = zsgdwfzr;
	}
	public String getZsgdwqx(){
		return zsgdwqx;
	}
	public String getZrole() {
		return zrole;
	}
	public void setZrole(String zrole) {
		this.zrole = zrole;
	}
	public String getZsfzhm() {
		return zsfzhm;
	}
	public void setZsfzhm(String zsfzhm) {
		this.zsfzhm = zsfzhm;
	}
	public String getZemail() {
		return zemail;
	}
	public void setZemail(String zemail) {
		this.zemail = zemail;
	}
	public String getZpassword() {
		return zpassword;
	}
	public void setZpassword(String zpassword) {
		this.zpassword = zpassword;
	}
	public String getZmajors() {
		return zmajors;
	}
	public void setZmajors(String zmajors) {
		this.zmajors = zmajors;
	}
	public String getZnameGcbjl() {
		return znameGcbjl;
	}
	public void setZnameGcbjl(String znameGcbjl) {
		this.znameGcbjl = znameGcbjl;
	}
	public String getZmobilenoGcbjl() {
		return zmobilenoGcbjl;
	}
	public void setZmobilenoGcbjl(String zmobilenoGcbjl) {
		this.zmobilenoGcbjl = zmobilenoGcbjl;
	}
	public String getZnameXmjl() {
		return znameXmjl;
	}
	public void setZnameXmjl(String znameXmjl) {
		this.znameXmjl = znameXmjl;
	}
	public String getZmobilenoXmjl() {
		return zmobilenoXmjl;
	}
	public void setZmobilenoXmjl(String zmobilenoXmjl) {
		this.zmobilenoXmjl = zmobilenoXmjl;
	}
	/**
	 * Replaces a null list with a new empty one and keeps it in the field before returning. Every
	 * later call therefore returns the same instance, and additions made through it stay on this
	 * User. All list getters below follow the same pattern.
	 */
	public ArrayList<String> getZprojNos() {
		if (zprojNos==null) {
			zprojNos = new ArrayList<String>();
		}
		return zprojNos;
	}
	public ArrayList<String> getZinstalNos() {
		if (zinstalNos==null) {
			zinstalNos = new ArrayList<String>();
		}
		return zinstalNos;
	}
	public ArrayList<String> getZmansionnos() {
		if (zmansionnos==null) {
			zmansionnos = new ArrayList<String>();
		}
		return zmansionnos;
	}
	
	/**
	 * majors is separate from the unmapped string zmajors. Nothing here derives one from the
	 * other, so changing one leaves the other as it was.
	 */
	public ArrayList<String> getMajors() {
		if(majors == null){
			majors = new ArrayList<String>();
		}
		return majors;
	}

	public ArrayList<EtHtXmjl> getHtxmjls() {
		if (htxmjls==null) {
			htxmjls = new ArrayList<EtHtXmjl>();
		}
		return htxmjls;
	}
	public ArrayList<String> getZhuangxiuBuild() {
		if (this.zhuangxiuBuild==null) {
			this.zhuangxiuBuild = new ArrayList<>();
		}
		return zhuangxiuBuild;
	}

	public ArrayList<String> getZhutiBuild() {
		if (zhutiBuild == null) {
			zhutiBuild = new ArrayList<>();
		}
		return zhutiBuild;
	}

	public ArrayList<String> getLvhejinBuild() {
		if (this.lvhejinBuild==null) {
			this.lvhejinBuild = new ArrayList<>();
		}
		return lvhejinBuild;
	}


}
