/*
 * Identifies a hero from a screen crop by scoring it against several reference sets, and returns
 * the best match with its score. The constructor loads the ONNX embedding model, the class list
 * and the hero_db vectors from assets, loads the shared role templates once, then builds samples
 * from static asset icons and from runtime icons in the cache directory. Every sample goes through
 * buildSample and addSample into the embedding, fingerprint and histogram maps, all keyed by
 * normalized name. classify embeds the crop and its mirror, combines embedding, fingerprint and
 * palette scores per candidate, adds a bonus from the slot history, and writes its own result back
 * into that history. computeTemplateScores scores 49x49 role icons against the small role
 * templates on its own path.
 */
package unnamed;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtSession;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaretro.assistant.HeroClassesType;
import com.quaretro.assistant.HeroVectorsType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jdk7.AutoCloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/**
 * Matches a hero crop against several reference sets: hero_db vectors from the ONNX embedding
 * model, runtime embeddings, 32x32 grayscale fingerprints and palette histograms. It also keeps a
 * short per-slot history that biases later picks. Runtime references are keyed by
 * HeroRegistry.normalizeName(name), but hero_db vectors are keyed by the raw name.
 */
public final class HeroRoleClassifier {
   /**
    * Shared ONNX Runtime environment; the session and every input tensor built in embed come from
    * it.
    */
   public final OrtEnvironment ortEnvironment;
   /**
    * Built from the embedding model bytes; embed passes it one 1x3x224x224 tensor under its first
    * input name and reads the first output as float[][].
    */
   public final OrtSession session;
   /**
    * Raw hero_db name to a list of float vectors. classify looks names up here unchanged and uses
    * the presence of an entry to pick the fingerprint weight. loadRuntimeIcons reads the first
    * vector's length as the expected embedding size.
    */
   public final LinkedHashMap heroEmbeddings;
   /**
    * Lazily built union of classNames and the embeddings keys. It is volatile so that the null
    * written by addSample is seen by classify, which rebuilds the set whenever it finds null.
    */
   public volatile HashSet candidateNames;
   /**
    * Normalized name to a list of 1024-element grayscale vectors from grayscaleVector, one per
    * added sample, each mean-centered and scaled to unit length.
    */
   public final LinkedHashMap grayscaleFingerprints;
   /**
    * Normalized name to runtime embeddings; addSample appends both the plain and the mirrored
    * embedding, so each sample adds two entries.
    */
   public final LinkedHashMap embeddings;
   /**
    * Normalized name to 256-bin chromaticity histograms from colorHistogram; classify uses them
    * only in portrait mode, as a gate that can drop a candidate.
    */
   public final LinkedHashMap paletteHistograms;
   /**
    * Maps the string form of each embedding and fingerprint to a label such as "name.png
    * (mirror)"; in this class it is only written.
    */
   public final LinkedHashMap vectorLabels;
   /**
    * Slot index to a LinkedList of at most three (heroId, base score) pairs, newest first;
    * classify reads it for the continuity bonus and appends to it, and clearHistory empties it.
    */
   public final LinkedHashMap slotHistory;
   /** The static asset references as (label, sample): reloadReferences adds them back after clearing the samples. */
   public final ArrayList staticSamples = new ArrayList<>();
   public CachedResult temporalState;
   public final List heroNames;
   /**
    * Names under the "classes" key of classes.json, or an empty list when that key is absent; they
    * join the candidate set in classify.
    */
   public final List classNames;
   /**
    * Decoded ban_unknown.png, or null when the asset cannot be opened or decoded.
    */
   public final Bitmap placeholderBitmap;
   public final Context context;
   /**
    * embed takes its float buffer from here on each call and fills it with 3*224*224 = 150528
    * values, so the buffer must hold at least that many.
    */
   public final BufferLocal floatBufferLocal;
   /**
    * embed reads 224*224 = 50176 pixels into the array taken from here, so it must be at least
    * that long.
    */
   public final BufferLocal pixelBufferLocal;
   /**
    * Lowercased candidate names that classify skips before any scoring.
    */
   public static final Set skipRoles;
   /**
    * Asset file names the constructor leaves out when it builds static hero samples.
    */
   public static final Set skippedAssetNames;
   /**
    * Per-channel RGB means that embed subtracts; they are paired index by index with IMAGENET_STD.
    */
   public static final float[] IMAGENET_MEAN;
   public static final float[] IMAGENET_STD;

   /**
    * Returns the model embedding of a bitmap scaled to unit length, so dot products between two
    * results are cosine similarities. The bitmap must be at least 224x224, because getPixels reads
    * that fixed region; both callers scale to exactly 224 first.
    */
   public final float[] embed(Bitmap bitmap) {
      try {
         // Both buffers are reused across calls; clear resets the position so the writes below
         // start at index 0.
         FloatBuffer buffer = (FloatBuffer) this.floatBufferLocal.get();
         int[] pixels = (int[]) this.pixelBufferLocal.get();
         ((Buffer) buffer).clear();
         // Row-major read with stride 224, so pixels[y * 224 + x] is the pixel at (x, y).
         bitmap.getPixels(pixels, 0, 224, 0, 0, 224, 224);

         // Planar CHW layout, normalized with the ImageNet mean and deviation.
         for (int channel = 0; channel < 3; ++channel) {
            // One full plane per channel: all red values, then all green, then all blue.
            for (int index = 0; index < 50176; ++index) {
               int value;
               switch (channel) {
                  case 0 -> value = Color.red(pixels[index]);
                  case 1 -> value = Color.green(pixels[index]);
                  default -> value = Color.blue(pixels[index]);
               }

               // For example, a red value of 255 becomes (1.0 - 0.485) / 0.229, about 2.249, and a
               // red value of 0 becomes about -2.118.
               buffer.put((value / 255.0F - IMAGENET_MEAN[channel]) / IMAGENET_STD[channel]);
            }
         }

         ((Buffer) buffer).rewind();
         // The shape is a batch of one image with three channels of 224x224.
         OnnxTensor tensor = OnnxTensor.createTensor(this.ortEnvironment, buffer, new long[]{1L, 3L, 224L, 224L});
         try {
            OrtSession.Result result = this.session.run(Collections.singletonMap(this.session.getInputNames().iterator().next(), tensor));
            float[] vector;
            try {
               Object value = result.get(0).getValue();
               // Takes the single row of the batch dimension as the embedding.
               vector = ((float[][]) value)[0];
               float sumSq = 0.0F;
               for (int index = 0; index < vector.length; ++index) {
                  float component = vector[index];
                  sumSq += component * component;
               }

               float norm = (float) Math.sqrt(sumSq);
               // When the norm is below 1e-9 the raw vector is returned as is, which avoids
               // dividing by zero; any other vector is replaced by a unit-length copy.
               if (!(norm < 1e-09)) {
                  float[] normalized = new float[vector.length];
                  for (int index = 0; index < normalized.length; ++index) {
                     normalized[index] = vector[index] / norm;
                  }
                  vector = normalized;
               }
            } catch (Throwable error) {
               try {
                  throw error;
               } finally {
                  AutoCloseableKt.closeFinally(result, error);
               }
            }

            AutoCloseableKt.closeFinally(result, null);
            return vector;
         } finally {
            // The tensor is closed whether or not the run or the read throws.
            tensor.close();
         }
      } catch (Throwable thrown) {
         // sneakyThrow rethrows checked ONNX exceptions without a throws clause on embed.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Loads everything synchronously. Failures to read the model, classes.json or hero_db.json
    * propagate out of the constructor, while failures with the placeholder, role templates and
    * hero icons are caught. The session must exist before the icon loading at the end, because
    * buildSample calls embed.
    */
   public HeroRoleClassifier(Context context) {
      try {
         this.context = context;
         this.ortEnvironment = OrtEnvironment.getEnvironment();
         BufferFactory floatFactory = new BufferFactory(0);
         this.floatBufferLocal = new BufferLocal(floatFactory, 0);
         BufferFactory pixelFactory = new BufferFactory(1);
         this.pixelBufferLocal = new BufferLocal(pixelFactory, 1);
         this.heroNames = RoleTemplateLoader.ROLE_NAMES;
         this.grayscaleFingerprints = new LinkedHashMap<>();
         this.embeddings = new LinkedHashMap<>();
         this.paletteHistograms = new LinkedHashMap<>();
         this.vectorLabels = new LinkedHashMap<>();
         this.slotHistory = new LinkedHashMap<>();
         InputStream in = context.getAssets().open("model_output/embedding_model.onnx");
         // available() serves only as a size hint, and the buffer starts at no less than 8192
         // bytes.
         ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(8192, in.available()));
         byte[] buffer = new byte[8192];
         // Copies the model in 8 KB chunks until read returns -1 at end of stream.
         for (int len = in.read(buffer); len >= 0; len = in.read(buffer)) {
            out.write(buffer, 0, len);
         }
         in.close();

         byte[] modelData = out.toByteArray();
         OrtEnvironment environment = this.ortEnvironment;
         OrtSession createdSession = environment.createSession(modelData);
         this.session = createdSession;
         InputStream classesStream = this.context.getAssets().open("model_output/classes.json");
         Charset charset = Charsets.UTF_8;
         InputStreamReader classesStreamReader = new InputStreamReader(classesStream, charset);
         BufferedReader classesReader = new BufferedReader(classesStreamReader, 8192);
         String classesJson;
         // The text is read in full before the reader is closed; on failure closeFinally closes
         // the reader and rethrows.
         try {
            classesJson = TextStreamsKt.readText(classesReader);
         } catch (Throwable error) {
            try {
               throw error;
            } finally {
               CloseableKt.closeFinally(classesReader, error);
            }
         }

         classesReader.close();
         Type classesType = new HeroClassesType().getType();
         // Takes the "classes" entry of the top-level JSON map; it is null when the key is
         // missing, which the next line turns into an empty list.
         List classes = (List) ((Map) new Gson().fromJson(classesJson, TypeToken.get(classesType))).get("classes");
         this.classNames = classes == null ? CollectionsKt.emptyList() : classes;
         InputStream heroDbStream = this.context.getAssets().open("model_output/hero_db.json");
         InputStreamReader reader = new InputStreamReader(heroDbStream, charset);
         BufferedReader heroDbReader = new BufferedReader(reader, 8192);
         String heroDbJson;
         try {
            heroDbJson = TextStreamsKt.readText(heroDbReader);
         } catch (Throwable error) {
            try {
               throw error;
            } finally {
               CloseableKt.closeFinally(heroDbReader, error);
            }
         }

         heroDbReader.close();
         Type type = new HeroVectorsType().getType();
         // The JSON maps each hero name to a list of numeric lists; the loop turns each inner list
         // into a float[], so a hero with two 256-number lists becomes a list of two float[256].
         Object heroDb = new Gson().fromJson(heroDbJson, TypeToken.get(type));
         Iterable heroEntries = ((Map) heroDb).entrySet();
         int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(heroEntries, 10));
         // The initial capacity is never below 16, even for a small or empty hero_db.
         int initialCapacity = capacity < 16 ? 16 : capacity;
         LinkedHashMap heroVectors = new LinkedHashMap<>(initialCapacity);
         for (Map.Entry entry : (Iterable<Map.Entry>) heroEntries) {
            String heroName = (String) entry.getKey();
            Iterable vectors = (List) entry.getValue();
            ArrayList converted = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(vectors, 10));
            Iterator vectorIterator = vectors.iterator();
            while (vectorIterator.hasNext()) {
               Collection values = (List) vectorIterator.next();
               float[] vector = new float[values.size()];
               Iterator valueIterator = values.iterator();
               int index = 0;
               while (valueIterator.hasNext()) {
                  // Each element is cast through Number, so any boxed numeric type from Gson
                  // converts to float.
                  vector[index] = ((Number) valueIterator.next()).floatValue();
                  ++index;
               }

               converted.add(vector);
            }

            heroVectors.put(heroName, converted);
         }

         this.heroEmbeddings = heroVectors;
         try (InputStream template = this.context.getAssets().open("model_output/chat_template.jpg")) {
            BitmapFactory.decodeStream(template);
         } catch (Exception ignored) {
         }

         Bitmap placeholder;
         // The placeholder is null when the asset is missing or cannot be decoded.
         try (InputStream stream = this.context.getAssets().open("model_output/ban_unknown.png")) {
            placeholder = BitmapFactory.decodeStream(stream);
         } catch (Exception ignored) {
            placeholder = null;
         }

         this.placeholderBitmap = placeholder;
         RoleTemplateLoader loader = RoleTemplateLoader.INSTANCE;
         Context appContext = this.context;
         // Double-checked test on a shared flag, so the templates are loaded only once across
         // instances. The flag is set only after both loops finish; after an exception it stays
         // false and the next constructor tries again.
         if (!RoleTemplateLoader.initialized) {
            synchronized (loader) {
               if (!RoleTemplateLoader.initialized) {
                  try {
                     for (String role : (List<String>) RoleTemplateLoader.ROLE_NAMES) {
                        // Candidate asset paths for each role are tried in order, and the first
                        // one that loads wins; for roam the "roum" spellings come before "roam".
                        List paths = Intrinsics.areEqual(role, "roam")
                              ? CollectionsKt.listOf(new String[]{"model_output/small_icon_roum.jpg",
                              "model_output/small_icon_roam.jpg", "model_output/small_icon_roum.png",
                              "model_output/small_icon_roam.png"})
                              : Intrinsics.areEqual(role, "jungle")
                              ? CollectionsKt.listOf(new String[]{"model_output/small_icon_jungle.jpg",
                              "model_output/small_icon_jungle_2.jpg", "model_output/small_icon_jungle.png"})
                              : CollectionsKt.listOf(new String[]{"model_output/small_icon_" + role + ".jpg",
                              "model_output/small_icon_" + role + ".png"});
                        for (Iterator pathIterator = paths.iterator(); pathIterator.hasNext();) {
                           String path = (String) pathIterator.next();
                           // A null result means this path did not yield a template, so the loop
                           // moves on to the next path.
                           RoleTemplate template = RoleTemplateLoader.loadSmallTemplate(appContext, path, role);
                           if (template != null) {
                              RoleTemplateLoader.smallTemplates.put(role, template);
                              break;
                           }
                        }
                     }

                     // Same search for the big templates, with png tried before jpg for every
                     // role.
                     for (String role : (List<String>) RoleTemplateLoader.ROLE_NAMES) {
                        List paths = Intrinsics.areEqual(role, "roam")
                              ? CollectionsKt.listOf(new String[]{"model_output/big_icon_roum.png",
                              "model_output/big_icon_roam.png", "model_output/big_icon_roum.jpg",
                              "model_output/big_icon_roam.jpg"})
                              : Intrinsics.areEqual(role, "jungle")
                              ? CollectionsKt.listOf(new String[]{"model_output/big_icon_jungle.png",
                              "model_output/big_icon_jungle.jpg"})
                              : CollectionsKt.listOf(new String[]{"model_output/big_icon_" + role + ".png",
                              "model_output/big_icon_" + role + ".jpg"});
                        for (Iterator pathIterator = paths.iterator(); pathIterator.hasNext();) {
                           String path = (String) pathIterator.next();
                           BigRoleTemplate template = RoleTemplateLoader.loadBigTemplate(appContext, path, role);
                           if (template != null) {
                              RoleTemplateLoader.bigTemplates.put(role, template);
                              break;
                           }
                        }
                     }

                     // Reached only when neither loop threw.
                     RoleTemplateLoader.initialized = true;
                     Log.d("RoleAssigner",
                           "RoleAssigner initialized successfully: " + RoleTemplateLoader.smallTemplates.size() + " small templates, "
                           + RoleTemplateLoader.bigTemplates.size() + " big templates");
                  } catch (Exception e) {
                     Log.e("RoleAssigner", "Error initializing RoleAssigner templates", e);
                  }
               }
            }
         }

         try {
            // Static samples are built from every png, jpg or jpeg asset in model_output, except
            // the skipped names and the small_icon and big_icon role icons.
            String[] assetNames = this.context.getAssets().list("model_output");
            if (assetNames != null) {
               for (String assetName : assetNames) {
                  if ((StringsKt.endsWith(assetName, ".png", false)
                        || StringsKt.endsWith(assetName, ".jpg", false)
                        || StringsKt.endsWith(assetName, ".jpeg", false))
                     && !skippedAssetNames.contains(assetName)
                     && !StringsKt.startsWith(assetName, "small_icon", false)
                     && !StringsKt.startsWith(assetName, "big_icon", false)) {
                     // The label is the text before the first dot, so "a.b.png" becomes "a".
                     int dotIndex = assetName.indexOf('.');
                     String label;
                     if (dotIndex == -1) {
                        label = assetName;
                     } else {
                        label = assetName.substring(0, dotIndex);
                     }

                     InputStream iconStream = this.context.getAssets().open("model_output/" + assetName);
                     Bitmap icon = BitmapFactory.decodeStream(iconStream);
                     iconStream.close();
                     if (icon != null) {
                        // A null sample means buildSample failed and already logged the failure;
                        // the icon is then skipped but still recycled.
                        HeroSample sample = this.buildSample(label, icon);
                        if (sample != null) {
                           this.addSample(label, sample);
                           this.staticSamples.add(new Pair(label, sample));
                           Log.d("HeroClassifier", "Added runtime sample for " + label + " (including mirror)");
                        }

                        // The icon is recycled right after use, because buildSample keeps only the
                        // derived vectors.
                        icon.recycle();
                        Log.d("HeroClassifier", "Loaded static hero icon from assets: " + assetName);
                     }
                  }
               }
            }
         } catch (Exception e) {
            // One exception here stops the loading of the remaining static icons, but construction
            // continues.
            Log.e("HeroClassifier", "Error loading static hero icons", e);
         }

         // Runtime icons load after the static ones, so samples for the same normalized name from
         // both sources end up in the same lists.
         this.loadRuntimeIcons();
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Bit 2 of the defaults mask selects portrait mode, bit 4 replaces the slot with -1.
   public static HeroPick classify(HeroRoleClassifier classifier, Bitmap crop, int slot, int defaultsMask) throws InterruptedException {
      // isBan is true unless bit 2 is set, so a mask of 0 means BAN mode. A mask of 2 gives
      // portrait mode with the slot kept, and a mask of 6 gives portrait mode with slot -1, which
      // turns off history reading and recording.
      boolean isBan;
      if ((defaultsMask & 2) != 0) {
         isBan = false;
      } else {
         isBan = true;
      }

      if ((defaultsMask & 4) != 0) {
         slot = -1;
      }

      String mode;
      if (isBan) {
         mode = "BAN";
      } else {
         mode = "PORTRAIT";
      }

      // Contrast-stretched copy of the crop; in ban mode the brightness percentile ignores a 15%
      // border.
      Bitmap enhanced = stretchContrast(crop, isBan);
      Bitmap resized = Bitmap.createScaledBitmap(enhanced, 224, 224, true);
      Matrix matrix = new Matrix();
      // Mirrors about the center x = 112, so the flipped image stays inside 0..224. Because both
      // orientations are scored, the match does not depend on horizontal flips.
      matrix.postScale(-1.0F, 1.0F, 112.0F, 112.0F);
      Bitmap mirrored = Bitmap.createBitmap(resized, 0, 0, 224, 224, matrix, true);
      EmbedContinuation task = new EmbedContinuation(classifier, resized, mirrored);
      // Runs both embeddings on the default dispatcher and blocks this thread until both are done;
      // this is where InterruptedException can come from.
      Pair embeddingPair = (Pair) BuildersKt.runBlocking(Dispatchers.getDefault(), task);
      float[] embedding = (float[]) embeddingPair.getFirst();
      float[] mirrorEmbedding = (float[]) embeddingPair.getSecond();
      // The fingerprint and histogram come from the enhanced crop at its own size, not from the
      // 224x224 resize.
      float[] grayscale = grayscaleVector(enhanced);
      float[] histogram = colorHistogram(enhanced);
      String prevHero;
      // History is consulted only for portrait detections with a real slot, matching the cases
      // that record history below.
      if (slot != -1 && !isBan) {
         LinkedList history = (LinkedList) classifier.slotHistory.get(slot);
         if (history != null && !history.isEmpty()) {
            Pair confident = null;
            // History is kept newest first, so this picks the most recent entry whose base score
            // is above 0.75.
            for (Object item : history) {
               if (((Number) ((Pair) item).getSecond()).floatValue() > 0.75F) {
                  confident = (Pair) item;
                  break;
               }
            }

            if (confident != null) {
               prevHero = HeroRegistry.getHeroName(((Number) confident.getFirst()).intValue());
            } else {
               prevHero = null;
            }
         } else {
            prevHero = null;
         }
      } else {
         prevHero = null;
      }

      // The cached set is reused until addSample clears it. HashSet iteration order is
      // unspecified, so between candidates with equal scores the winner is whichever the loop
      // meets first.
      HashSet candidates = classifier.candidateNames;
      if (candidates == null) {
         int capacity = classifier.embeddings.size() + classifier.classNames.size();
         candidates = new HashSet<>(capacity);
         candidates.addAll(classifier.classNames);
         candidates.addAll(classifier.embeddings.keySet());
         classifier.candidateNames = candidates;
      }

      // bestScore starts at -1 while every candidate's final score is at least 0, so the first
      // candidate that is not skipped always becomes the best. If every candidate is skipped, the
      // result stays "unknown" with score -1.
      String bestName = "unknown";
      float bestEmb = 0.0F;
      float bestFp = 0.0F;
      float bestScore = -1.0F;
      float bestBase = -1.0F;
      for (Object candidate : candidates) {
         String name = (String) candidate;
         Locale locale = Locale.ROOT;
         // Lowercased with Locale.ROOT so the skip check and the previous-hero comparison do not
         // depend on the device locale.
         String rawNameLower = name.toLowerCase(locale);
         if (skipRoles.contains(rawNameLower)) {
            continue;
         }

         // The embedding score is the highest dot product of the crop or its mirror with any
         // hero_db vector; it starts at 0, so negative similarities count as 0. dotProduct walks
         // the crop embedding's length, so each stored vector must be at least that long.
         List heroVecs = (List) classifier.heroEmbeddings.get(name);
         float embScore = 0.0F;
         if (heroVecs != null) {
            for (float[] vec : (Iterable<float[]>) heroVecs) {
               embScore = Math.max(embScore, Math.max(dotProduct(embedding, vec), dotProduct(mirrorEmbedding, vec)));
            }
         }

         // Runtime references use the normalized key, while hero_db above uses the raw name, so
         // one candidate can draw on both sources.
         String key = HeroRegistry.normalizeName(name);
         List runtimeVecs = (List) classifier.embeddings.get(key);
         if (runtimeVecs != null) {
            for (float[] vec : (Iterable<float[]>) runtimeVecs) {
               embScore = Math.max(embScore, Math.max(dotProduct(embedding, vec), dotProduct(mirrorEmbedding, vec)));
            }
         }

         List fingerprints = (List) classifier.grayscaleFingerprints.get(key);
         float fpScore = 0.0F;
         if (fingerprints != null) {
            for (float[] hFp : (Iterable<float[]>) fingerprints) {
               // Weighted cosine similarity of the grayscale fingerprints.
               float mA = 0.0F;
               float mB = 0.0F;
               float dot = 0.0F;
               // 1024 = 32*32 fingerprint cells, each weighted by the matching BitmapMath.WEIGHTS
               // entry.
               for (int index = 0; index < 1024; ++index) {
                  float weight = BitmapMath.WEIGHTS[index];
                  float a = grayscale[index];
                  float b = hFp[index];
                  dot = a * b * weight + dot;
                  mA = a * a * weight + mA;
                  mB = b * b * weight + mB;
               }

               double denom = mA * mB;
               // The score is 0 when the weighted energies multiply to below 1e-9, which avoids
               // dividing by zero for blank fingerprints.
               fpScore = Math.max(fpScore, denom < 1e-09 ? 0.0F : dot / (float) Math.sqrt(denom));
            }
         }

         List pHists = (List) classifier.paletteHistograms.get(key);
         // The palette gate runs only in portrait mode, only when the embedding is below 0.8, and
         // only when the candidate has reference histograms.
         if (!isBan && embScore < 0.8F && pHists != null && !pHists.isEmpty()) {
            float chroma = 0.0F;
            for (Object item : pHists) {
               float[] pH = (float[]) item;
               float total = 0.0F;
               float intersection = 0.0F;
               // Intersection is divided by the reference total, giving the share of the
               // reference's pixel mass also found in the crop. For example, overlap 30 out of a
               // total of 100 gives 0.30, below 0.32, so that candidate is dropped.
               for (int index = 0; index < 256; ++index) {
                  intersection = Math.min(histogram[index], pH[index]) + intersection;
                  total += pH[index];
               }

               chroma = Math.max(chroma, total < 1e-06F ? 0.0F : intersection / total);
            }

            // Only candidates with some evidence (embedding above 0.3 or fingerprint above 0.5)
            // are logged, which keeps the log short.
            if (embScore > 0.3F || fpScore > 0.5F) {
               String embText = String.format("%.3f", embScore);
               String fpText = String.format("%.3f", fpScore);
               String chromaText = String.format("%.3f", chroma);
               String verdict = chroma < 0.32F ? "REJECT" : "ok";
               StringBuilder builder = new StringBuilder("slot=");
               builder.append(slot);
               builder.append(" hero=");
               builder.append(name);
               builder.append(" emb=");
               builder.append(embText).append(" fp=").append(fpText).append(" chroma=");
               DiagnosticsLog.log("ChromaGate", builder.append(chromaText).append(" ").append(verdict).toString());
            }

            // Below 0.32 the candidate is skipped entirely and cannot win, whatever its other
            // scores.
            if (chroma < 0.32F) {
               continue;
            }
         } else if (!isBan && (embScore > 0.3F || fpScore > 0.5F)) {
            DiagnosticsLog.log("ChromaGate",
                  "slot=" + slot + " hero=" + name + " emb="
                  + String.format("%.3f", embScore) + " fp="
                  + String.format("%.3f", fpScore) + " chroma=NONE");
         }

         // Ban mode weights both scores equally. Portrait mode scales the fingerprint by 0.9 for
         // names without hero_db vectors and by 0.8 for names with them. For example, embedding
         // 0.6 and fingerprint 0.8 give 0.8 in ban mode, 0.72 without hero_db vectors and 0.64
         // with them.
         float baseScore;
         if (isBan) {
            baseScore = Math.max(embScore, fpScore);
         } else if (classifier.heroEmbeddings.get(name) == null) {
            baseScore = Math.max(embScore, 0.9F * fpScore);
         } else {
            baseScore = Math.max(embScore, fpScore * 0.8F);
         }

         float finalScore;
         if (prevHero != null) {
            String prevLower = prevHero.toLowerCase(Locale.ROOT);
            // Continuity bonus: the hero last seen confidently in this slot gets 0.12 added, so a
            // base score of 0.62 becomes 0.74 and clears the 0.7 portrait threshold.
            if (rawNameLower.equals(prevLower)) {
               finalScore = 0.12F + baseScore;
            } else {
               finalScore = baseScore;
            }
         } else {
            finalScore = baseScore;
         }

         // A strict comparison, so on a tie the earlier candidate keeps the lead.
         if (finalScore > bestScore) {
            bestScore = finalScore;
            bestName = name;
            bestEmb = embScore;
            bestBase = baseScore;
            bestFp = fpScore;
         }
      }

      // The threshold is compared with the final score, so the continuity bonus can lift a
      // candidate past it.
      float threshold;
      if (isBan) {
         threshold = 0.6F;
      } else {
         threshold = 0.7F;
      }

      boolean passed = bestScore >= threshold;
      if (!passed && !isBan) {
         System.currentTimeMillis();
      }

      String scoreText = String.format("%.3f", bestScore);
      String embText = String.format("%.3f", bestEmb);
      String fpText = String.format("%.3f", bestFp);
      String status = passed ? "DETECTED" : "REJECTED";
      StringBuilder builder = new StringBuilder("[").append(mode).append(" Detection] Best candidate: ").append(bestName).append(", Final Score: ");
      builder.append(scoreText).append(" (Emb: ").append(embText).append(", FP: ");
      Log.d("HeroClassifier",
            builder.append(fpText).append("), Threshold: ").append(threshold).append(", Status: ").append(status).toString());
      Integer foundId;
      int heroId;
      // The ID is 0 when the threshold was not met or when the registry has no ID for the best
      // name.
      if (passed && (foundId = HeroRegistry.getHeroId(bestName)) != null) {
         heroId = foundId;
      } else {
         heroId = 0;
      }

      String heroName;
      // The name is "unknown" for ID 0 or when the registry returns no name for the ID.
      if (heroId == 0 || (heroName = HeroRegistry.getHeroName(heroId)) == null) {
         heroName = "unknown";
      }

      // Every portrait result with a slot is recorded, including rejected ones as ID 0. It stores
      // the base score without the bonus, so the bonus cannot feed itself through the 0.75 test.
      if (slot != -1 && !isBan) {
         LinkedHashMap history = classifier.slotHistory;
         Integer slotKey = slot;
         Object existing = history.get(slotKey);
         if (existing == null) {
            existing = new LinkedList<>();
            history.put(slotKey, existing);
         }

         LinkedList slotEntries = (LinkedList) existing;
         slotEntries.addFirst(new Pair(Integer.valueOf(heroId), Float.valueOf(bestBase)));
         // Keeps only the three newest entries; the oldest falls off the end.
         if (slotEntries.size() > 3) {
            slotEntries.removeLast();
         }
      }

      // Frees the intermediate bitmaps; the caller's crop is never recycled here, and the equals
      // check protects it in case stretchContrast ever returned the same object.
      resized.recycle();
      mirrored.recycle();
      if (!enhanced.equals(crop)) {
         enhanced.recycle();
      }

      // The returned score includes any continuity bonus, while bestBase does not.
      return new HeroPick(heroId, heroName, bestScore, "?", bestBase);
   }

   /**
    * Adds samples for every .png in the cache directory's hero_icons folder. It reuses vectors
    * from a binary cache keyed by hero name and SHA-256 of the file, then rewrites the cache when
    * anything changed. It returns early without touching the cache file when the folder is
    * missing, cannot be listed, or holds no png files.
    */
   public final void loadRuntimeIcons() {
      Context appContext = this.context;
      File runtimeDir = new File(appContext.getCacheDir(), "hero_icons");
      if (!runtimeDir.exists()) {
         return;
      }

      File[] files = runtimeDir.listFiles();
      if (files == null) {
         return;
      }

      ArrayList iconFiles = new ArrayList<>();
      for (File file : files) {
         if (file.isFile()) {
            String fileName = file.getName();
            if (StringsKt.endsWith(fileName, ".png", false)) {
               iconFiles.add(file);
            }
         }
      }

      if (iconFiles.isEmpty()) {
         return;
      }

      // The expected embedding length comes from the first hero_db vector, or is 256 when there is
      // none; cached entries of any other length are recomputed, so a model with a new output size
      // invalidates them.
      List vectors = (List) CollectionsKt.firstOrNull(this.heroEmbeddings.values());
      float[] firstVector;
      int embeddingSize;
      if (vectors != null && (firstVector = (float[]) CollectionsKt.firstOrNull(vectors)) != null) {
         embeddingSize = firstVector.length;
      } else {
         embeddingSize = 256;
      }

      File cacheFile = new File(appContext.getCacheDir(), "hero_embeddings_cache.bin");
      Map cachedMap = MapsKt.emptyMap();
      // 12 bytes is the smallest possible header: an int, two shorts and the int entry count.
      if (cacheFile.exists() && cacheFile.length() >= 12L) {
         try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(cacheFile)));
            Map loaded = null;
            try {
               // Cache header: magic, two format fields, entry count.
               if (in.readInt() == 1212501314 && in.readUnsignedShort() == 2 && in.readUnsignedShort() == 3) {
                  int count = in.readInt();
                  // The entry count must lie within 0..4096 before it sizes the map.
                  if (count >= 0 && count <= 4096) {
                     LinkedHashMap entries = new LinkedHashMap<>(count);
                     boolean complete = true;
                     // All or nothing: if any entry fails to read, the whole cache is discarded.
                     for (int index = 0; index < count; ++index) {
                        CacheEntry entry = CommonUtils.readCacheEntry(in);
                        if (entry == null) {
                           complete = false;
                           break;
                        }

                        entries.put(entry.name, entry);
                     }

                     if (complete) {
                        loaded = entries;
                     }
                  }
               }
            } catch (Throwable error) {
               try {
                  throw error;
               } finally {
                  CloseableKt.closeFinally(in, error);
               }
            }

            in.close();
            if (loaded != null) {
               cachedMap = loaded;
            }
         } catch (Exception ignored) {
         }
      }

      LinkedHashMap cacheEntries = new LinkedHashMap<>(iconFiles.size());
      int cacheHits = 0;
      int recomputed = 0;
      for (int index = 0; index < iconFiles.size(); ++index) {
         File iconFile = (File) iconFiles.get(index);
         // The hero name is the file name without ".png"; normalization happens later in
         // addSample.
         String heroName = StringsKt.removeSuffix(iconFile.getName(), ".png");
         byte[] iconFileHash;
         // Hashes the whole file in 8 KB chunks. A hashing failure skips the icon completely, so
         // it also drops out of the rewritten cache.
         try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            BufferedInputStream input = new BufferedInputStream(new FileInputStream(iconFile), 8192);
            try {
               byte[] buffer = new byte[8192];
               while (true) {
                  int read = input.read(buffer);
                  if (read <= 0) {
                     break;
                  }
                  digest.update(buffer, 0, read);
               }
            } catch (Throwable error) {
               try {
                  throw error;
               } finally {
                  CloseableKt.closeFinally(input, error);
               }
            }

            input.close();
            iconFileHash = digest.digest();
         } catch (Exception e) {
            Log.e("HeroClassifier", "Failed to hash runtime icon: " + iconFile.getName(), e);
            continue;
         }

         CacheEntry cachedEntry = (CacheEntry) cachedMap.get(heroName);
         // A cache hit needs the same name, an identical hash and an embedding of the expected
         // length; anything else falls through to recomputation.
         if (cachedEntry != null && Arrays.equals(cachedEntry.hash, iconFileHash)) {
            float[] cachedEmbedding = cachedEntry.embedding;
            if (cachedEmbedding.length == embeddingSize) {
               this.addSample(cachedEntry.name, new HeroSample(cachedEmbedding, cachedEntry.mirrorEmbedding, cachedEntry.fingerprint, cachedEntry.histogram));
               cacheEntries.put(heroName, cachedEntry);
               ++cacheHits;
               continue;
            }
         }

         Bitmap iconBitmap;
         try {
            iconBitmap = BitmapFactory.decodeFile(iconFile.getAbsolutePath());
         } catch (Exception e) {
            Log.e("HeroClassifier", "Failed to load runtime icon: " + iconFile.getName(), e);
            iconBitmap = null;
         }

         // A null sample is skipped without caching; the finally block still recycles the bitmap
         // on that continue.
         if (iconBitmap != null) {
            try {
               HeroSample sample = this.buildSample(heroName, iconBitmap);
               if (sample == null) {
                  continue;
               }

               CacheEntry entryToCache = new CacheEntry(heroName, iconFileHash, sample.embedding, sample.mirrorEmbedding, sample.fingerprint, sample.histogram);
               this.addSample(heroName, new HeroSample(sample.embedding, sample.mirrorEmbedding, sample.fingerprint, sample.histogram));
               cacheEntries.put(heroName, entryToCache);
               ++recomputed;
               Log.d("HeroClassifier", "Loaded custom runtime icon: " + iconFile.getName());
            } finally {
               iconBitmap.recycle();
            }
         }
      }

      // The cache is rewritten when anything was recomputed or when the set of names changed. For
      // example, five cached entries with only four icons, all hits, differ in size, so the file
      // is rewritten with four entries.
      if (recomputed > 0 || cacheEntries.size() != cachedMap.size() || !Intrinsics.areEqual(cacheEntries.keySet(), cachedMap.keySet())) {
         Collection entries = cacheEntries.values();
         File parentDir = cacheFile.getParentFile();
         if (parentDir != null && (parentDir.exists() || parentDir.mkdirs())) {
            // Writes to a .tmp file first, so the cache file is only replaced after the new
            // content is fully written and closed.
            File temp = new File(parentDir, cacheFile.getName() + ".tmp");
            try {
               DataOutputStream output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(temp)));
               try {
                  // Same header layout that the reader above checks.
                  output.writeInt(1212501314);
                  output.writeShort(2);
                  output.writeShort(3);
                  output.writeInt(entries.size());
                  for (CacheEntry entry : (Collection<CacheEntry>) entries) {
                     CommonUtils.writeCacheEntry(output, entry);
                  }
               } catch (Throwable error) {
                  try {
                     throw error;
                  } finally {
                     CloseableKt.closeFinally(output, error);
                  }
               }

               output.close();
               // Deletes the old file, then renames; if either step fails, the temp file is
               // removed and nothing is renamed into place.
               if (cacheFile.exists() && !cacheFile.delete()) {
                  temp.delete();
               } else if (!temp.renameTo(cacheFile)) {
                  temp.delete();
               }
            } catch (Exception e) {
               temp.delete();
            }
         }
      }

      Log.d("HeroClassifier", "Runtime icons: " + cacheHits + " cache hits, " + recomputed + " recomputed");
   }

   /**
    * Builds one reference sample from an icon bitmap and returns null, after logging, on any
    * exception. It mirrors the preprocessing in classify, so both sides go through the same
    * contrast stretch, resize and mirror.
    */
   public final HeroSample buildSample(String label, Bitmap crop) {
      try {
         Bitmap flattened = flattenAlpha(crop);
         int size = Math.min(flattened.getWidth(), flattened.getHeight());
         // Takes a square of the short side, centered horizontally and 15% down the extra height.
         // For a 100x140 icon that is a 100x100 square starting at y = 6.
         Bitmap square = Bitmap.createBitmap(flattened, (flattened.getWidth() - size) / 2,
               (int) ((flattened.getHeight() - size) * 0.15), size, size);
         // Passing false bases the contrast percentile on the whole square, as in portrait mode.
         Bitmap enhanced = stretchContrast(square, false);
         Bitmap resized = Bitmap.createScaledBitmap(enhanced, 224, 224, true);
         float[] embedding = this.embed(resized);
         float[] fingerprint = grayscaleVector(enhanced);
         float[] histogram = colorHistogram(enhanced);
         Matrix matrix = new Matrix();
         matrix.postScale(-1.0F, 1.0F, 112.0F, 112.0F);
         Bitmap mirrored = Bitmap.createBitmap(resized, 0, 0, 224, 224, matrix, true);
         float[] mirrorEmbedding = this.embed(mirrored);
         resized.recycle();
         enhanced.recycle();
         mirrored.recycle();
         // Intermediates are recycled only when they are separate bitmaps, and the caller's crop
         // is left alone.
         if (!square.equals(flattened)) {
            square.recycle();
         }

         if (!flattened.equals(crop)) {
            flattened.recycle();
         }

         return new HeroSample(embedding, mirrorEmbedding, fingerprint, histogram);
      } catch (Exception e) {
         Log.e("HeroClassifier", "Failed to add hero sample for ".concat(label), e);
         return null;
      }
   }

   /**
    * Appends the sample to the three lists under its normalized name, creating each list when
    * first needed; adding the same icon twice doubles its entries.
    */
   public final void addSample(String label, HeroSample sample) {
      String key = HeroRegistry.normalizeName(label);
      LinkedHashMap embeddingMap = this.embeddings;
      Object embeddingList = embeddingMap.get(key);
      if (embeddingList == null) {
         embeddingList = new ArrayList<>();
         embeddingMap.put(key, embeddingList);
      }

      ((List) embeddingList).add(sample.embedding);
      ((List) embeddingList).add(sample.mirrorEmbedding);
      LinkedHashMap fingerprintMap = this.grayscaleFingerprints;
      Object fingerprintList = fingerprintMap.get(key);
      if (fingerprintList == null) {
         fingerprintList = new ArrayList<>();
         fingerprintMap.put(key, fingerprintList);
      }

      ((List) fingerprintList).add(sample.fingerprint);
      LinkedHashMap histogramMap = this.paletteHistograms;
      Object histogramList = histogramMap.get(key);
      if (histogramList == null) {
         histogramList = new ArrayList<>();
         histogramMap.put(key, histogramList);
      }

      ((List) histogramList).add(sample.histogram);
      Map labels = this.vectorLabels;
      // Keys are the array contents as text, so identical vectors overwrite each other's labels.
      labels.put(Arrays.toString(sample.embedding), label.concat(".png"));
      labels.put(Arrays.toString(sample.mirrorEmbedding), label.concat(".png (mirror)"));
      labels.put(Arrays.toString(sample.fingerprint), label.concat(".png (pixel)"));
      // Clearing the set makes the next classify rebuild it with any newly added name.
      this.candidateNames = null;
   }

   /**
    * Afterwards no slot has a previous hero, so the next classify gives no continuity bonus.
    */
   public final void clearHistory() {
      this.slotHistory.clear();
      this.temporalState = null;
      Log.d("HeroClassifier", "Temporal history cleared");
   }

   /**
    * Walks a's length only, so b must be at least as long; for unit vectors the result is their
    * cosine similarity.
    */
   public static float dotProduct(float[] a, float[] b) {
      int length = a.length;
      float sum = 0.0F;
      for (int index = 0; index < length; ++index) {
         sum += a[index] * b[index];
      }

      return sum;
   }

   /**
    * Finds the first row and column with foreground from each edge, searching only the outer
    * quarter on each side, and keeps the image edge when none is found. For a height of 100 the
    * top search covers rows 0..24 and the bottom search rows 99 down to 75.
    */
   public static Rect findContentBounds(Bitmap crop) {
      int width = crop.getWidth();
      int height = crop.getHeight();
      int[] strip = new int[width];
      int[] vStrip = new int[height];
      int quarterHeight = height / 4;
      int top = 0;
      for (int y = 0; y < quarterHeight; ++y) {
         crop.getPixels(strip, 0, width, 0, y, width, 1);
         if (BitmapMath.hasForeground(strip)) {
            top = y;
            break;
         }
      }

      int bottom = height - 1;
      int bottomLimit = height * 3 / 4;
      // True for any height of 1 or more; for an empty bitmap the bottom search is skipped.
      if (bottomLimit <= height - 1) {
         int y = height - 1;
         while (true) {
            crop.getPixels(strip, 0, width, 0, y, width, 1);
            if (BitmapMath.hasForeground(strip)) {
               bottom = y;
               break;
            }

            if (y == bottomLimit) {
               break;
            }

            --y;
         }
      }

      int left = 0;
      int quarterWidth = width / 4;
      for (int x = 0; x < quarterWidth; ++x) {
         crop.getPixels(vStrip, 0, 1, x, 0, 1, height);
         if (BitmapMath.hasForeground(vStrip)) {
            left = x;
            break;
         }
      }

      int right = width - 1;
      int rightLimit = width * 3 / 4;
      if (rightLimit <= width - 1) {
         int x = width - 1;
         while (true) {
            crop.getPixels(vStrip, 0, 1, x, 0, 1, height);
            if (BitmapMath.hasForeground(vStrip)) {
               right = x;
               break;
            }

            if (x == rightLimit) {
               break;
            }

            --x;
         }
      }

      // One is added because Rect's right and bottom are exclusive.
      return new Rect(left, top, right + 1, bottom + 1);
   }

   // Blends translucent pixels onto a mid-gray background.
   public static Bitmap flattenAlpha(Bitmap bitmap) {
      // Only bitmaps with alpha are processed; pixels with alpha 250 or more keep their color. For
      // alpha 128 and red 200: 200*128/255 = 100 plus background 127*128/255 = 63, giving 163.
      if (bitmap.hasAlpha()) {
         int width = bitmap.getWidth();
         int height = bitmap.getHeight();
         int total = width * height;
         int[] maskPixels = new int[total];
         bitmap.getPixels(maskPixels, 0, width, 0, 0, width, height);
         int modified = 0;
         for (int index = 0; index < total; ++index) {
            int p = maskPixels[index];
            int alpha = p >>> 24 & 0xff;
            if (alpha < 250) {
               ++modified;
               int red = (p >> 16 & 0xff) * alpha / 255;
               int background = (255 - alpha) * 128 / 255;
               maskPixels[index] = Color.argb(255, red + background, (p >> 8 & 0xff) * alpha / 255 + background, (p & 0xff) * alpha / 255 + background);
            }
         }

         // When no pixel changed, the same bitmap object is returned, so callers compare with
         // equals before recycling.
         if (modified != 0) {
            return Bitmap.createBitmap(maskPixels, width, height, Bitmap.Config.ARGB_8888);
         }
      }

      return bitmap;
   }

   /**
    * Returns 1024 gray values from a 32x32 downscale, mean-centered and divided by their L2 norm,
    * so a uniform image gives all zeros.
    */
   public static float[] grayscaleVector(Bitmap bitmap) {
      Bitmap small = Bitmap.createScaledBitmap(bitmap, 32, 32, true);
      int[] pixels = new int[1024];
      small.getPixels(pixels, 0, 32, 0, 0, 32, 32);
      // A 32x32 immutable input comes back as itself, and the caller still reads it.
      if (small != bitmap) {
         small.recycle();
      }
      float[] vector = new float[1024];
      float sum = 0.0F;
      for (int index = 0; index < 1024; ++index) {
         float gray = (Color.red(pixels[index]) + Color.green(pixels[index]) + Color.blue(pixels[index])) / 3.0F;
         vector[index] = gray;
         sum += gray;
      }

      // Centering removes overall brightness, so an image and a uniformly brighter copy give
      // nearly the same vector.
      float mean = sum / 1024.0F;
      float sumSq = 0.0F;
      for (int index = 0; index < 1024; ++index) {
         float centered = vector[index] - mean;
         vector[index] = centered;
         sumSq += centered * centered;
      }

      float rms = (float) Math.sqrt(sumSq);
      if (rms > 0.0F) {
         for (int index = 0; index < 1024; ++index) {
            vector[index] /= rms;
         }
      }

      return vector;
   }

   // 16x16 histogram of red and green chromaticity over the central crop.
   public static float[] colorHistogram(Bitmap bitmap) {
      // Uses the central square of 82% of the short side; for 100x100 that is 82 pixels starting
      // at (9, 9).
      int sz = (int) (Math.min(bitmap.getWidth(), bitmap.getHeight()) * 0.82F);
      if (sz < 1) {
         sz = 1;
      }

      int offsetX = (bitmap.getWidth() - sz) / 2;
      int startX = offsetX < 0 ? 0 : offsetX;
      int offsetY = (bitmap.getHeight() - sz) / 2;
      int startY = offsetY < 0 ? 0 : offsetY;
      int total = sz * sz;
      int[] pixels = new int[total];
      bitmap.getPixels(pixels, 0, sz, startX, startY, sz, sz);
      float[] hist = new float[256];
      for (int index = 0; index < total; ++index) {
         int p = pixels[index];
         int r = p >> 16 & 0xff;
         int g = p >> 8 & 0xff;
         int sum = r + g + (p & 0xff);
         // Pixels whose channel sum is 40 or less are ignored. Otherwise the bin is r_index*16 +
         // g_index; for (200, 100, 100) the sum is 400, giving indices 7 and 3 and bin 115.
         if (sum > 40) {
            hist[RangesKt.coerceIn(r * 15 / sum, 0, 15) * 16 + RangesKt.coerceIn(g * 15 / sum, 0, 15)] += 1.0F;
         }
      }

      return hist;
   }

   /**
    * Returns one score in [0, 1] per ROLE_NAMES entry. The array stays all zeros when templates
    * are not loaded or the icon is dark (max luma below 50) or flat (std below 5), and a role
    * without a small template keeps 0.
    */
   public static float[] computeTemplateScores(HeroRoleClassifier classifier, Bitmap bmp) {
      Bitmap scaled = bmp;
      int roleCount = RoleTemplateLoader.ROLE_NAMES.size();
      float[] scores = new float[roleCount];
      for (int index = 0; index < roleCount; ++index) {
         scores[index] = 0.0F;
      }

      if (!RoleTemplateLoader.initialized) {
         Log.w("RoleAssigner", "RoleAssigner templates not initialized. Was RoleAssigner.init() called?");
         return scores;
      }

      // Every comparison happens at 49x49 = 2401 pixels, the size that the template weights are
      // indexed at.
      if (bmp.getWidth() != 49 || bmp.getHeight() != 49) {
         scaled = Bitmap.createScaledBitmap(bmp, 49, 49, true);
      }

      int[] pix = new int[2401];
      scaled.getPixels(pix, 0, 49, 0, 0, 49, 49);
      if (scaled != bmp) {
         scaled.recycle();
      }

      float[] luma = new float[2401];
      float maxLuma = 0.0F;
      double sum = 0.0;
      double sumSq = 0.0;
      for (int index = 0; index < 2401; ++index) {
         int p = pix[index];
         // Luma with the BT.601 weights 0.299, 0.587 and 0.114, computed in integer thousandths.
         float value = ((p & 0xff) * 114 + ((p >>> 8 & 0xff) * 587 + (p >>> 16 & 0xff) * 299)) / 1000.0F;
         luma[index] = value;
         if (value > maxLuma) {
            maxLuma = value;
         }

         sum += (double) value;
         sumSq += (double) (value * value);
      }

      double mean = sum / 2401.0;
      // Variance as the mean of squares minus the squared mean; rounding can make it slightly
      // negative, which the next line maps to 0.
      double variance = sumSq / 2401.0 - mean * mean;
      double std = variance > 0.0 ? Math.sqrt(variance) : 0.0;
      if (!(maxLuma < 50.0F) && !(std < 5.0)) {
         int templateCount = RoleTemplateLoader.ROLE_NAMES.size();
         for (int roleIndex = 0; roleIndex < templateCount; ++roleIndex) {
            String role = (String) RoleTemplateLoader.ROLE_NAMES.get(roleIndex);
            RoleTemplate template = (RoleTemplate) RoleTemplateLoader.smallTemplates.get(role);
            if (template != null) {
               float[] tmplWeights = template.weights;
               float tmplScale = template.scale;
               float[] patch = new float[2401];
               // The same offset range serves for both dy and dx, and every pair is tried; shifted
               // coordinates are clamped to 0..48, so edge rows and columns repeat.
               IntProgression range = RoleTemplateLoader.scoreRange;
               int dy = range.getFirst();
               int lastDy = range.getLast();
               float bestScore;
               if (dy <= lastDy) {
                  bestScore = 0.0F;
                  // Slide the template over shifted copies of the icon, clamping at the edges.
                  while (true) {
                     int dx = range.getFirst();
                     int lastDx = range.getLast();
                     if (dx <= lastDx) {
                        while (true) {
                           double patchSum = 0.0;
                           double patchSumSq = 0.0;
                           for (int y = 0; y < 49; ++y) {
                              int sourceRow = RangesKt.coerceIn(y + dy, 0, 48);
                              int rowOffset = y * 49;
                              int sourceOffset = sourceRow * 49;
                              for (int x = 0; x < 49; ++x) {
                                 float value = luma[RangesKt.coerceIn(x + dx, 0, 48) + sourceOffset];
                                 patch[rowOffset + x] = value;
                                 patchSum += (double) value;
                                 patchSumSq += (double) (value * value);
                              }
                           }

                           float patchMean = (float) (patchSum / 2401.0);
                           // Sum of squared deviations of the shifted patch; near-flat shifts are
                           // skipped, which avoids dividing by almost zero.
                           double patchNorm = patchSumSq - patchSum * patchSum / 2401.0;
                           if (!(patchNorm <= 0.0001)) {
                              float invNorm = (float) (1.0 / Math.sqrt(patchNorm));
                              double dot = 0.0;
                              for (int index = 0; index < 2401; ++index) {
                                 // The template weights are correlated with the zero-mean patch,
                                 // then divided by the patch norm and multiplied by the template's
                                 // own scale.
                                 dot += (double) (tmplWeights[index] * (patch[index] - patchMean));
                              }

                              float score = (float) (tmplScale * (dot * invNorm));
                              if (score > bestScore) {
                                 bestScore = score;
                              }
                           }

                           if (dx == lastDx) {
                              break;
                           }

                           ++dx;
                        }
                     }

                     if (dy == lastDy) {
                        break;
                     }

                     ++dy;
                  }
               } else {
                  bestScore = 0.0F;
               }

               // Negative best scores become 0 and anything above 1 is capped.
               scores[roleIndex] = RangesKt.coerceIn(bestScore, 0.0F, 1.0F);
            }
         }
      }

      return scores;
   }

   // Rescales brightness so the 98th luminance percentile maps to white.
   public static Bitmap stretchContrast(Bitmap bitmap, boolean isBan) {
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      int total = width * height;
      int[] pixels = new int[total];
      bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
      int[] hist = new int[256];
      int totalBins;
      if (isBan) {
         int marginX = (int) (width * 0.15F);
         int marginY = (int) (height * 0.15F);
         int marginYEnd = height - marginY;
         totalBins = 0;
         for (int y = marginY; y < marginYEnd; ++y) {
            int marginXEnd = width - marginX;
            for (int x = marginX; x < marginXEnd; ++x) {
               ++hist[BitmapMath.luminanceBin(pixels[y * width + x])];
               ++totalBins;
            }
         }
      } else {
         for (int index = 0; index < total; ++index) {
            ++hist[BitmapMath.luminanceBin(pixels[index])];
         }

         totalBins = total;
      }

      // With 1000 counted pixels the target is 980, and maxLum becomes the first bin whose running
      // count reaches it.
      int target = (int) (totalBins * 0.98);
      int maxLum = 0;
      int cumulative = 0;
      while (true) {
         if (maxLum >= 256) {
            maxLum = 255;
            break;
         }

         cumulative += hist[maxLum];
         if (cumulative >= target) {
            break;
         }

         ++maxLum;
      }

      // Images whose 98th percentile is below 15 are too dark to stretch and come back as an
      // unchanged mutable copy; an empty image also ends here, with maxLum 0.
      if (maxLum < 15) {
         return bitmap.copy(Bitmap.Config.ARGB_8888, true);
      }

      // For maxLum 200 the scale is 1.275, so a red of 180 becomes 229; results above 255 are
      // clamped and alpha is forced to 255.
      float scale = 255.0F / maxLum;
      int[] out = new int[total];
      for (int index = 0; index < total; ++index) {
         out[index] = Color.argb(255, RangesKt.coerceIn((int) (Color.red(pixels[index]) * scale), 0, 255),
               RangesKt.coerceIn((int) (Color.green(pixels[index]) * scale), 0, 255), RangesKt.coerceIn((int) (Color.blue(pixels[index]) * scale), 0, 255));
      }

      return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static {
      // The skip list holds lowercase names compared against each lowercased candidate in
      // classify.
      skipRoles = SetsKt.setOf(new String[]{"exp", "gold", "jungle", "mid", "roum", "unknown"});
      skippedAssetNames = SetsKt.setOf(new String[]{"chat_template.jpg", "ban_unknown.png"});
      IMAGENET_MEAN = new float[]{0.485F, 0.456F, 0.406F};
      IMAGENET_STD = new float[]{0.229F, 0.224F, 0.225F};
   }
}
