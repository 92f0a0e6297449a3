/*
 * Stand-in for the macOS native library JNativeMacJava7, so that the calls of
 * com.solvato.jnative.mac.JNativeMacJava7 run on this machine. nFindFolder names
 * the folders as macOS does, under "Library" in the user's home (user domain) or
 * under "/Library" (other domains). No window system or menu bar is rebuilt: the
 * window, menu and exec calls do nothing.
 */
#include <jni.h>
#include <stdio.h>
#include <sys/stat.h>

#define USER_DOMAIN_CODE (-32763)

static const char *folderName(jint code)
{
	switch ((unsigned int) code) {
	case 0x70726566: return "Preferences";
	case 0x6d616373: return "System";
	case 0xb5646f63: return "Documentation";
	case 0x6465736b: return "Desktop";
	case 0x74727368: return "Trash";
	case 0x666c6e74: return "Fonts";
	case 0x74656d70: return "Temporary Items";
	case 0x61737570: return "Application Support";
	case 0x63616368: return "Caches";
	case 0x61707073: return "Applications";
	case 0x646f6373: return "Documents";
	case 0xc4686c70: return "Help";
	case 0x66617673: return "Favorites";
	default: return NULL;
	}
}

static void makeDirs(char *path)
{
	for (char *p = path + 1; *p; p++) {
		if (*p == '/') {
			*p = 0;
			mkdir(path, 0755);
			*p = '/';
		}
	}
	mkdir(path, 0755);
}

JNIEXPORT jstring JNICALL Java_com_solvato_jnative_mac_JNativeMacJava7_GetUserHomeDirectory(JNIEnv *env, jclass cls)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
	return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, (*env)->NewStringUTF(env, "user.home"));
}

JNIEXPORT jstring JNICALL Java_com_solvato_jnative_mac_JNativeMacJava7_nFindFolder(JNIEnv *env, jclass cls,
		jint domain, jint typeName, jboolean createFolder)
{
	const char *name = folderName(typeName);
	char path[4096];
	struct stat st;

	if (name == NULL)
		return NULL;
	if (domain == USER_DOMAIN_CODE) {
		jstring home = Java_com_solvato_jnative_mac_JNativeMacJava7_GetUserHomeDirectory(env, cls);
		const char *h = (*env)->GetStringUTFChars(env, home, NULL);
		snprintf(path, sizeof path, "%s/Library/%s", h, name);
		(*env)->ReleaseStringUTFChars(env, home, h);
	} else {
		snprintf(path, sizeof path, "/Library/%s", name);
	}
	if (createFolder)
		makeDirs(path);
	/* like the Mac, a folder that is not there is not found */
	if (stat(path, &st) != 0)
		return NULL;
	return (*env)->NewStringUTF(env, path);
}

JNIEXPORT void JNICALL Java_com_solvato_jnative_mac_JNativeMacJava7_DefineMainWindowAsFullscreen(JNIEnv *env, jclass cls,
		jobject frame, jboolean fullscreen)
{
}

JNIEXPORT void JNICALL Java_com_solvato_jnative_mac_JNativeMacJava7_AddMenuItem(JNIEnv *env, jclass cls,
		jstring caption, jint virtualKeyCode, jint virtualKey, jobject action)
{
}

JNIEXPORT void JNICALL Java_com_solvato_jnative_mac_JNativeMacJava7_MakeTexturedWindow(JNIEnv *env, jclass cls,
		jobject frame, jboolean b)
{
}

JNIEXPORT void JNICALL Java_com_solvato_jnative_mac_JNativeMacJava7_RuntimeExec(JNIEnv *env, jclass cls,
		jstring redirectFrom, jstring redirectTo)
{
}
